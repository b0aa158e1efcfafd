/*
 * Close click that calls returnResult before finish, so the result is set before the screen
 * closes.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 关闭详情页面的监听器
 */
class QiFuDetailCloseListener implements View.OnClickListener {

	final QiFuDetailActivity activity;

	QiFuDetailCloseListener(QiFuDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.returnResult();
		activity.finish();
	}
}
