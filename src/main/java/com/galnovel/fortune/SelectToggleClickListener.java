/*
 * Toggles a question number in the activity's selected collection. The clicked view's tag_one
 * Integer is added if it is absent and removed if it is present, and then the list is refreshed.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 切换选择
 */
class SelectToggleClickListener implements View.OnClickListener {
	final JiuXingActivity.TimuAdapter handler;

	SelectToggleClickListener(JiuXingActivity.TimuAdapter handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		int timu = (Integer) v.getTag(R.id.tag_one);
		if (!handler.activity.selected.contains(timu)) {
			handler.activity.selected.add(timu);
			handler.activity.timuAdapter.notifyDataSetChanged();
		} else {
			// Integer.valueOf forces remove(Object). If selected is a List, a plain int would pick
			// remove(int index) instead.
			handler.activity.selected.remove(Integer.valueOf(timu));
			handler.activity.timuAdapter.notifyDataSetChanged();
		}
	}
}
