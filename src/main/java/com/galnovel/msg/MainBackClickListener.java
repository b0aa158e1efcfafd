/*
 * Finishes the MainActivity it was given when the bound view is clicked.
 */
package com.galnovel.msg;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
	final MainActivity activity ;
	MainBackClickListener(MainActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
