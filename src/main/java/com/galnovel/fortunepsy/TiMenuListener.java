/*
 * Opens the TiActivity menu through showMenu when the attached view is clicked.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 菜单
 */
class TiMenuListener implements View.OnClickListener {

	private final TiActivity activity;

	/**
	 * 构造方法
	 */
	TiMenuListener(TiActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}

}
