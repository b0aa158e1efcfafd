/*
 * Delegates every URL-loading decision to CreditActivity.shouldOverrideUrlLoading; its boolean
 * result tells the WebView whether the app handled the URL itself.
 */
package com.galnovel.shop;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {
	final CreditActivity activity;

	CreditWebViewClient(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.shouldOverrideUrlLoading(view, url);
	}
}
