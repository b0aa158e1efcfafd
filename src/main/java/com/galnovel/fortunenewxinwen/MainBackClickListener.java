/*
 * Closes the MainActivity it was built with when the attached view is clicked.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class MainBackClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainBackClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
