/*
 * Retry click: if the GCLoadingView has a helper, show the loading UI first and then call
 * helper.loadAction; otherwise do nothing.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 重试点击
 */
class GCLoadingRetryListener implements View.OnClickListener {

	final GCLoadingView loadingView;

	GCLoadingRetryListener(GCLoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onClick(View v) {
		if (loadingView.helper != null) {
			loadingView.toLoadingUI();
			loadingView.helper.loadAction();
		}
	}
}
