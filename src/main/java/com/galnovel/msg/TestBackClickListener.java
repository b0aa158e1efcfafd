/*
 * Finishes the TestActivity it was given when the bound view is clicked.
 */
package com.galnovel.msg;

import android.view.View;

class TestBackClickListener implements View.OnClickListener {
	final TestActivity activity ;
	TestBackClickListener(TestActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
