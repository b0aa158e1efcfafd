/*
 * Empties the activity's selected collection, refreshes the question list so every row redraws
 * unselected, and scrolls that list back to its top.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 清空列表
 */
class ClearListClickListener implements View.OnClickListener {
	final JiuXingActivity activity;

	ClearListClickListener(JiuXingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selected.clear();
		activity.timuAdapter.notifyDataSetChanged();
		activity.ceshiList.setSelection(0);
	}
}
