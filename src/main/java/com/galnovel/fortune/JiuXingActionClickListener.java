/*
 * Starts the JiuXingActivity result computation by calling computeResult whenever the attached
 * view is clicked.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 结果
 */
class JiuXingActionClickListener implements View.OnClickListener {
	final JiuXingActivity activity;

	JiuXingActionClickListener(JiuXingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.computeResult();
	}
}
