/*
 * Closes the TiBeginActivity when the attached view is clicked, without starting anything.
 */
package com.galnovel.fortunepsy;

import android.view.View;

class TiBeginBackListener implements View.OnClickListener{

	private final TiBeginActivity activity;
	
	TiBeginBackListener(TiBeginActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
