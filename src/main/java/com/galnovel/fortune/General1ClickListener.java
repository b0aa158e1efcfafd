/*
 * Forwards a click on the attached view to the activity's submit method and adds no logic of its
 * own.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 点击
 */
class General1ClickListener implements View.OnClickListener {
	final General1Activity activity;

	General1ClickListener(General1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
