/*
 * Maps the position stored in a button's tag_one tag to an action code that depends on the
 * activity's style, then passes it to onActionSelected.
 */
package com.galnovel.fortunepsy;

import android.view.View;

class TiOptionClickListener implements View.OnClickListener {

	private final TiActivity activity;
	
	TiOptionClickListener(TiActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// 按当前页面类型把按钮位置转换为动作
		int action = (Integer) v.getTag(R.id.tag_one);
		// E.g. style 0 turns position 2 into action 7; unmapped positions, and styles other than
		// 0, 2, 3 and 4, pass through unchanged.
		if (activity.style == 0) {
			if (action == 0) {
				action = 2;
			} else if (action == 1) {
				action = 3;
			} else if (action == 2) {
				action = 7;
			}
		} else if (activity.style == 2) {
			if (action == 0) {
				action = 2;
			} else if (action == 1) {
				action = 4;
			}
		} else if (activity.style == 4) {
			if (action == 0) {
				action = 5;
			} else if (action == 1) {
				action = 6;
			}
		} else if (activity.style == 3) {
			if (action == 0) {
				action = 2;
			}
		}
		activity.onActionSelected(action);
	}

}
