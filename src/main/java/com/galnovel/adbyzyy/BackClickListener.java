/*
 * Closes the ad list screen when the back button it is attached to is clicked.
 */
package com.galnovel.adbyzyy;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {

	final MainActivity activity;
	BackClickListener(MainActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

	
}
