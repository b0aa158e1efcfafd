/*
 * Forwards a click on the attached view to the owning activity's loadTiByNumber, which does all
 * the work.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 菜单
 */
class ChuanSongMenuListener implements View.OnClickListener {

	private final ChuanSongActivity activity;

	/**
	 * 构造方法
	 */
	ChuanSongMenuListener(ChuanSongActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadTiByNumber();
	}

}
