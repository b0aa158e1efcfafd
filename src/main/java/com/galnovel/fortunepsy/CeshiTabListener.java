/*
 * Switches the list screen back to the first tab when its label is clicked, then redraws the tabs.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 测试类标签监听器
 */
class CeshiTabListener implements View.OnClickListener {

	private final TiListActivity activity;

	/**
	 * 构造方法
	 */
	CeshiTabListener(TiListActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentTab = 0;
		activity.updateTabs();
	}

}
