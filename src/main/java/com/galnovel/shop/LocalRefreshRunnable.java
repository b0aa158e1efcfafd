/*
 * Hands the string captured from the JavaScript localRefresh call, along with the activity's
 * WebView, to the static credits listener's onLocalRefresh.
 */
package com.galnovel.shop;

class LocalRefreshRunnable implements Runnable {
	final CreditJsInterface jsInterface;
	private final String code;

	LocalRefreshRunnable(CreditJsInterface creditJsInterface, String str) {
		jsInterface = creditJsInterface;
		code = str;
	}

	@Override
	public void run() {
		CreditActivity.creditsListener.onLocalRefresh(jsInterface.activity.webView, code);
	}
}
