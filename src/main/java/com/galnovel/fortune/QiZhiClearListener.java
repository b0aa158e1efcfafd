/*
 * Empties every recorded selection in QiZhiActivity, redraws the question list and scrolls it back
 * to the first row.
 */
package com.galnovel.fortune;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 清空按钮监听
 */
class QiZhiClearListener implements OnClickListener {
	
	final QiZhiActivity activity;
	QiZhiClearListener(QiZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selections.clear();
		activity.testAdapter.notifyDataSetChanged();
		// Jumping to row 0 lets the user start again from the top.
		activity.testList.setSelection(0);
	}

}
