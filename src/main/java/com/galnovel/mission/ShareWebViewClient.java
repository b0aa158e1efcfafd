package com.galnovel.mission;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps the invite page's links inside the share web view and shows the progress bar while a page loads.
 */
class ShareWebViewClient extends WebViewClient {

	final MissionShareActivity activity;

	private final ProgressBar progressBar;

	ShareWebViewClient(MissionShareActivity mMissionShareActivity, ProgressBar progressbar) {
		super();
		this.activity = mMissionShareActivity;
		this.progressBar = progressbar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}
}
