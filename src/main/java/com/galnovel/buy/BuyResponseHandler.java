/*
 * Turns the purchase HTTP reply into a BuyBean and posts it to the Handler with what set to
 * BuyBean.TAG. A failed request yields a bean with status "-1" and no parsing; a successful one is
 * parsed, which may set "-2".
 */
package com.galnovel.buy;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BuyResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	private final int buyId;
	private final int buyItemId;
	
	BuyResponseHandler(int buyId, int buyItemId, Handler handler){
		this.buyId = buyId;
		this.buyItemId = buyItemId;
		this.handler = handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean bean = new BuyBean(buyId, buyItemId);
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(BuyBean.TAG, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
		HttpRetBean bean = new BuyBean(buyId, buyItemId);
		bean.analyseBean(responseBody);
		handler.sendMessage(handler.obtainMessage(BuyBean.TAG, bean));
	}

}
