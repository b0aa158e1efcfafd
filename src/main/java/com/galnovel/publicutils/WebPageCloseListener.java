/*
 * Back-button handler that closes the WebPageActivity it holds by calling finish.
 */
package com.galnovel.publicutils;

import android.view.View;

class WebPageCloseListener implements View.OnClickListener {
	
	final WebPageActivity activity;
	
	WebPageCloseListener(WebPageActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
