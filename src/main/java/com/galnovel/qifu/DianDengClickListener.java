/*
 * Hands the click to the activity's exit confirmation rather than closing directly.
 */
package com.galnovel.qifu;

import android.view.View;

class DianDengClickListener implements android.view.View.OnClickListener {
	
	final DianDengActivity activity;
	DianDengClickListener(DianDengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmExit();
	}

}
