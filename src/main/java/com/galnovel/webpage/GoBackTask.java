/*
 * Moves the shared web view one page back in its history and does nothing when there is no
 * previous page.
 */
package com.galnovel.webpage;

class GoBackTask implements Runnable {
	
	final WebJsInterface jsInterface;
	
	GoBackTask(WebJsInterface jsInterface){
		this.jsInterface  = jsInterface;
	}
	 

	@Override
	public void run() {
		System.out.println("@@@goBack-->>");
		 if(jsInterface.webView.canGoBack()){
			 jsInterface.webView.goBack();
		 }
	}
}
