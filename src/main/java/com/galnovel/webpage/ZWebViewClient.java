/*
 * Decides where each clicked link opens and reports page starts and load errors to the ZWebView's
 * listener.
 */
package com.galnovel.webpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接在当前 WebView 中打开（isforcewebbrowser 时交给浏览器），加载和出错告诉宿主
 */
class ZWebViewClient extends WebViewClient {
	final ZWebView webView;

	ZWebViewClient(ZWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// When isforcewebbrowser is set, the link goes out as a view Intent and this WebView stays
		// on its current page; true is returned either way.
		if (webView.isforcewebbrowser) {
			webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webView.listener.checkPage(url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		webView.listener.onReceivedError(errorCode, failingUrl);
	}
}
