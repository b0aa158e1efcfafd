/*
 * Runnable posted to the web view's thread that tells the view's listener, if one is set, that a
 * reload is beginning.
 */
package com.galnovel.webpage;

class BeginLoadTask implements Runnable {

	final WebJsInterface jsInterface;

	BeginLoadTask(WebJsInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public void run() {
		if (jsInterface.webView.listener != null) {
			jsInterface.webView.listener.beginreload();
		}
	}

}
