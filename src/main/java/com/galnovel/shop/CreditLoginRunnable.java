/*
 * Sends a login click to the static credits listener with the activity's WebView and its current
 * URL.
 */
package com.galnovel.shop;

class CreditLoginRunnable implements Runnable {
	final CreditActivity activity;

	CreditLoginRunnable(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@Override
	public void run() {
		CreditActivity.creditsListener.onLoginClick(activity.webView, activity.webView.getUrl());
	}
}
