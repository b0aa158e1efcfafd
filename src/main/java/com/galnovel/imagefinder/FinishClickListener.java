/*
 * Back button on the folder list: it ends the finder and returns the current picks through
 * finishWithResult.
 */
package com.galnovel.imagefinder;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final FinderActivity activity;
	FinishClickListener(FinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
