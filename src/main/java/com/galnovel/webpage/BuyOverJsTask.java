/*
 * Runs on the web view's thread and calls the page's JavaScript buyOver function with the stored
 * integer result by loading a javascript: URL into the view.
 */
package com.galnovel.webpage;

class BuyOverJsTask implements Runnable{

	final ZWebView webView;
	private final int result;
	
	BuyOverJsTask(ZWebView webView, int successCode){
		this.webView = webView;
		result = successCode;
	}
	
	@Override
	public void run() {
		System.out.println("@@@->>>>>111call js code>>"+"buyOver");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("javascript: ");
		stringBuffer.append("buyOver");
		stringBuffer.append("(");
		stringBuffer.append(result);
		stringBuffer.append(")");
		// For a result of 1 the loaded URL is "javascript: buyOver(1)".
		webView.loadUrl(stringBuffer.toString());
	}
}
