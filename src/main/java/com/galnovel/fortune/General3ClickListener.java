/*
 * Forwards a click to General3Activity.showSelectedResult and holds no state beyond the activity
 * reference.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 查看结果
 */
class General3ClickListener implements View.OnClickListener {
	final General3Activity activity;

	General3ClickListener(General3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSelectedResult();
	}
}
