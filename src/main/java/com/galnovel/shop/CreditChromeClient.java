/*
 * Forwards each page title the WebView reports to the owning CreditActivity's onReceivedTitle,
 * passing the view and title unchanged.
 */
package com.galnovel.shop;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CreditChromeClient extends WebChromeClient {
	final CreditActivity activity;

	CreditChromeClient(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		activity.onReceivedTitle(view, title);
	}
}
