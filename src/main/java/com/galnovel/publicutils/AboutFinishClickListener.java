/*
 * Click handler that closes the AboutActivity it holds by calling finish.
 */
package com.galnovel.publicutils;

import android.view.View;

class AboutFinishClickListener implements View.OnClickListener{
	
	final AboutActivity activity;
	
	AboutFinishClickListener(AboutActivity aActivity) {
		this.activity = aActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
