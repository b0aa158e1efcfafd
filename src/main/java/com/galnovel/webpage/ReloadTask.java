/*
 * Reloads the current page of the shared web view when run on the view's thread.
 */
package com.galnovel.webpage;

class ReloadTask implements Runnable {
	final WebJsInterface jsInterface;
	
	ReloadTask(WebJsInterface jsInterface){
		this.jsInterface  = jsInterface;
	}
	 

	@Override
	public void run() {
		jsInterface.webView.reload();
	}

}
