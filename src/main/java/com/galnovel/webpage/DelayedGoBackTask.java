/*
 * Runs once on the web view's thread and schedules a GoBackTask after delayMillis, so the back
 * navigation happens later instead of right away.
 */
package com.galnovel.webpage;

class DelayedGoBackTask implements Runnable {
	final WebJsInterface jsInterface;
	private final int delayMillis;
	
	DelayedGoBackTask(WebJsInterface jsInterface,int delayMillis){
		this.jsInterface = jsInterface;
		this.delayMillis = delayMillis;
	}
	 

	@Override
	public void run() {
		System.out.println("@@@goBack-->>sleep");
		jsInterface.webView.postDelayed(new GoBackTask(jsInterface), delayMillis);
	}
}
