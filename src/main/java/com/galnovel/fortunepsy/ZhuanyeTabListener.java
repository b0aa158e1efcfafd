/*
 * Switches the list screen to the second tab when its label is clicked, then redraws the tabs,
 * which loads that list.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 专业类标签监听器
 */
class ZhuanyeTabListener implements View.OnClickListener {

	private final TiListActivity activity;

	/**
	 * 构造方法
	 */
	ZhuanyeTabListener(TiListActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.currentTab = 1;
		activity.updateTabs();
	}

}
