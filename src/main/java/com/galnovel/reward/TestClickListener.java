/*
 * Click listener that forwards every click to the activity's showTestTip, which shows a sample
 * reward dialog.
 */
package com.galnovel.reward;

import android.view.View;

class TestClickListener implements View.OnClickListener {
	final TestActivity activity;
	TestClickListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTestTip();
	}

}
