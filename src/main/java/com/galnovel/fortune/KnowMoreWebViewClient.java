package com.galnovel.fortune;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 描述：网页在当前WebView中打开，开始加载时显示进度条
 */
class KnowMoreWebViewClient extends WebViewClient {

	final FortuneKnowMore activity;
	private final ProgressBar progressBar;

	KnowMoreWebViewClient(FortuneKnowMore activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
	}
}
