/*
 * Turns the result of an asynchronous HTTP request into a MissionBean and posts it to the supplied
 * Handler as message 1. Success and failure reach the receiver on the same path and differ only in
 * the bean's status.
 */
package com.galnovel.mission;

import android.content.Context;
import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MissionResponseHandler extends AsyncHttpResponseHandler{
	private final Context context;
	private final Handler handler;
	MissionResponseHandler(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		HttpRetBean bean=new MissionBean(context);
		// Status "-1" marks a request that failed, and no body is parsed.
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(1, bean));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
		HttpRetBean bean=new MissionBean(context);
		bean.analyseBean(responseBody);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}
	
	
}
