/*
 * Hands every download started in the ZWebView's page to the system as a view Intent through the
 * view's activity; the user agent, content disposition, mime type and length are ignored.
 */
package com.galnovel.webpage;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载交给系统打开
 */
class WebDownloadListener implements DownloadListener {
	final ZWebView webView;

	WebDownloadListener(ZWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		webView.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
