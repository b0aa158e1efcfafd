/*
 * Passes a title string from the page to the web view's listener on the UI thread, and is skipped
 * when no listener is set.
 */
package com.galnovel.webpage;

class InitTitleTask implements Runnable {

	final WebJsInterface jsInterface;
	private final String title;

	InitTitleTask(WebJsInterface jsInterface, String title) {
		this.jsInterface = jsInterface;
		this.title = title;
	}

	@Override
	public void run() {
		if (jsInterface.webView.listener != null) {
			jsInterface.webView.listener.inittitle(title);
		}
	}

}
