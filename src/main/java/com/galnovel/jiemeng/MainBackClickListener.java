/*
 * Click handler that closes the main screen by calling finish on MainActivity.
 */
package com.galnovel.jiemeng;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainBackClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
