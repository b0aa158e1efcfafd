/*
 * Receives the buy-info HTTP reply and hands it to BuyUtils.prepareBuyOver with this request's ids
 * and directly flag. It passes ret as true on success and false on failure, so the bean is either
 * parsed or marked "-1". isBenDi is always false from here.
 */
package com.galnovel.buy;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BuyInfoResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	private final int buyId;
	private final int buyItemId;
	private final boolean directly;
	
	BuyInfoResponseHandler(Handler handler, int buyId, int buyItemId, boolean directly){
		this.handler = handler;
		this.buyId = buyId;
		this.buyItemId = buyItemId;
		this.directly = directly;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
			Throwable arg3) {
		BuyUtils.prepareBuyOver(handler, responseBody, false, false, buyId, buyItemId, directly);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] responseBody) {
		BuyUtils.prepareBuyOver(handler, responseBody, true, false, buyId, buyItemId, directly);
	}

}
