/*
 * Forwards a click on the attached view to the activity's submit method and adds no logic of its
 * own.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 点击
 */
class General2ClickListener implements View.OnClickListener {
	final General2Activity activity;

	General2ClickListener(General2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
