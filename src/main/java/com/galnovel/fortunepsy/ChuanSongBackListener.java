/*
 * Closes the owning ChuanSong screen when the attached view is clicked, returning to the screen
 * beneath it.
 */
package com.galnovel.fortunepsy;

import android.view.View;

/**
 * 返回上页
 */
class ChuanSongBackListener implements View.OnClickListener {

	private final ChuanSongActivity activity;

	/**
	 * 构造方法
	 */
	ChuanSongBackListener(ChuanSongActivity _activity){
		this.activity = _activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
