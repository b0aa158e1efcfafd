/*
 * Purchase callback for buys started from the page: on success it notifies the view with code 1
 * and shows a success tip, and on failure it only shows a failure tip.
 */
package com.galnovel.webpage;

import com.galnovel.buy.BuyListener;
import com.galnovel.publicutils.PublicUtils;

class JsBuyListener implements BuyListener {
	
	final WebJsInterface jsInterface;
	
	JsBuyListener(WebJsInterface jsInterface){
		this.jsInterface  = jsInterface;
	}
	 

	@Override
	public void onScuess() {
		// Code 1 is the same value buyaction passes when the item is already bought.
		jsInterface.webView.postOnUiThread(1);
		PublicUtils.tipDialog(jsInterface.webView.activity, R.string.public_tishi, R.string.public_buysucc_tip,null);
	}
	
	@Override
	public void onFail() {
		PublicUtils.tipDialog(jsInterface.webView.activity, R.string.public_tishi, R.string.public_buyfail_tip,null);
	}
}
