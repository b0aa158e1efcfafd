/*
 * Finishes the owning JiuXingActivity whenever the attached view is clicked, closing that screen.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 关闭
 */
class CloseClickListener implements View.OnClickListener {
	final JiuXingActivity activity;

	CloseClickListener(JiuXingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
