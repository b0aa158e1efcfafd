/*
 * Reports a login click from the JavaScript bridge to the static credits listener, with the
 * WebView and its current URL.
 */
package com.galnovel.shop;

class JsLoginRunnable implements Runnable {
	final CreditJsInterface jsInterface;

	JsLoginRunnable(CreditJsInterface creditjsinterface) {
		jsInterface = creditjsinterface;
	}

	@Override
	public void run() {
		CreditActivity.creditsListener.onLoginClick(jsInterface.activity.webView, jsInterface.activity.webView.getUrl());
	}
}
