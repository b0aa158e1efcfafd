/*
 * Fetches purchase data. On success it saves the raw body to the cache path and forwards the bytes
 * through WealthUtils.sendPurchaseResult with the flag false. On failure nothing is sent to the
 * handler.
 */
package com.galnovel.wealth;

import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WealthCacheResponseHandler extends AsyncHttpResponseHandler {
	private final StringBuffer cachePath;
	private final Handler handler;
	
	WealthCacheResponseHandler(final StringBuffer cachePath, final Handler handler) {
		this.cachePath = cachePath;
		this.handler = handler;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The StringBuffer is read only at callback time, so its contents then decide which file
		// is written.
		PublicUtils.writeFile(cachePath.toString(), new String(responseBody), false);
		WealthUtils.sendPurchaseResult(handler, responseBody, false);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] errorResponse, Throwable e) {
		
	}

}
