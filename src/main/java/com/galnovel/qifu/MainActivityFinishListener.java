/*
 * Click handler that calls finish on the MainActivity it was built with, closing that screen.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 程序退出监听器
 */
class MainActivityFinishListener implements View.OnClickListener {

	final MainActivity activity;

	MainActivityFinishListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
