/*
 * Exposes copyCode, localRefresh and login to page JavaScript. Each one posts a Runnable to the
 * WebView so the listener callback runs on the UI thread.
 */
package com.galnovel.shop;

import android.webkit.JavascriptInterface;

class CreditJsInterface {
	final CreditActivity activity;

	CreditJsInterface(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@JavascriptInterface
	public void copyCode(String str) {
		// Bridge calls arrive off the UI thread; without a listener the call is silently dropped.
		if (CreditActivity.creditsListener != null) {
			activity.webView.post(new CopyCodeRunnable(this, str));
		}
	}

	@JavascriptInterface
	public void localRefresh(String str) {
		if (CreditActivity.creditsListener != null) {
			activity.webView.post(new LocalRefreshRunnable(this, str));
		}
	}

	@JavascriptInterface
	public void login() {
		if (CreditActivity.creditsListener != null) {
			activity.webView.post(new JsLoginRunnable(this));
		}
	}

}
