/*
 * Routes a click on a popup menu item to the list view of whichever tab is current.
 */
package com.galnovel.fortunepsy;

import android.view.View;

import com.galnovel.fortunepsy.views.TiListView;

/**
 * 页面菜单监听器
 */
class PopMenuItemListener implements View.OnClickListener{

	private final TiListActivity activity;

	/**
	 * 构造方法
	 */
	PopMenuItemListener(TiListActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		// Tab 0 uses the psy_ceshi list and tab 1 psy_zhuanye; any other value ignores the click.
		if (activity.currentTab == 0){
			TiListView listView = (TiListView) activity.findViewById(R.id.psy_ceshi);
			listView.onMenuItemClick(v);
		}else if (activity.currentTab == 1){
			TiListView listView = (TiListView) activity.findViewById(R.id.psy_zhuanye);
			listView.onMenuItemClick(v);
		}

	}

}
