/*
 * Keeps every link in the same WebView and makes the given progress bar visible whenever a page
 * starts loading; this client never hides the bar itself.
 */
package com.galnovel.publicutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 描述：网页在当前WebView中打开，开始加载时显示进度条
 */
public class WebProgressViewClient extends WebViewClient {

	final Activity activity;
	private final ProgressBar progressBar;

	public WebProgressViewClient(Activity aActivity, ProgressBar aProgressBar) {
		this.activity = aActivity;
		this.progressBar = aProgressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loadUrl tells the WebView that this method has handled the
		// navigation.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
	}
}
