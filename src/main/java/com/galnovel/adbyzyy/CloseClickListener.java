/*
 * Finishes the detail screen when its close control is clicked.
 */
package com.galnovel.adbyzyy;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

	final AdDetailActivity activity;
	CloseClickListener(AdDetailActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	
}
