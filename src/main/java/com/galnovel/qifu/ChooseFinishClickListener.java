/*
 * Sets the choose screen's result, then closes it.
 */
package com.galnovel.qifu;

import android.view.View;

class ChooseFinishClickListener implements android.view.View.OnClickListener {
	
	final ChooseActivity activity;
	ChooseFinishClickListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Runs before finish() so the result is set while the activity is still open.
		activity.returnResult();
		activity.finish();		
	}

}
