/*
 * Turns the outcome of an asynchronous HTTP request into a YanZhengBean and posts it to the given
 * Handler as message what 9, so the receiver handles success and failure the same way; on failure
 * the bean only carries status "-1" and holds no parsed response content.
 */
package com.galnovel.login.utils;

import android.os.Handler;

import com.galnovel.login.beans.YanZhengBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class YanZhengHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	
	YanZhengHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		HttpRetBean bean = new YanZhengBean();
		bean.setStatus("-1");
    	handler.sendMessage(handler.obtainMessage(9, bean));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HttpRetBean bean = new YanZhengBean();
		bean.analyseBean(responseBody);
    	handler.sendMessage(handler.obtainMessage(9, bean));
	}
}
