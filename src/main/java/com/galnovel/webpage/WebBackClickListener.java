/*
 * Click listener for the title-bar back button that finishes the WebAcvitity outright, ignoring
 * page history.
 */
package com.galnovel.webpage;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final WebAcvitity activity;
	
	WebBackClickListener(final WebAcvitity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
