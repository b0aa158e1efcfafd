/*
 * Opens the page menu popup of the owning list screen when the menu view is clicked.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 菜单
 */
class TiListMenuListener implements View.OnClickListener {

	private final TiListActivity activity;

	/**
	 * 构造方法
	 */
	TiListMenuListener(TiListActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPageMenu();
	}

}
