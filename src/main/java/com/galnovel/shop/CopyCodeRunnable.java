/*
 * Calls the shared static credits listener's onCopyCode with the activity's WebView and the
 * captured code, when run.
 */
package com.galnovel.shop;

class CopyCodeRunnable implements Runnable {
	final CreditJsInterface jsInterface;
	private final String code;

	CopyCodeRunnable(CreditJsInterface creditJsInterface, String str) {
		jsInterface = creditJsInterface;
		code = str;
	}

	@Override
	public void run() {
		CreditActivity.creditsListener.onCopyCode(jsInterface.activity.webView, code);
	}
}
