/*
 * Turns a report request's HTTP result into a JuBaoBean posted to a Handler with what = 5.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Posts exactly one message per request, on either outcome, so the receiver always hears back.
 */
class JuBaoResponseHandler extends AsyncHttpResponseHandler {
	
	private final int itemId;
	private final Handler handler;
	
	JuBaoResponseHandler(int itemId, Handler handler) {
		this.itemId = itemId;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable arg3) {
		JuBaoBean bean = new JuBaoBean(itemId);
		// "-1" marks a request that failed before any reply could be parsed.
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(5, bean));
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
	    JuBaoBean bean = new JuBaoBean(itemId);
	    // Status and fields come from parsing the reply body.
	    bean.analyseBean(retStringBytes);
	    handler.sendMessage(handler.obtainMessage(5, bean));
	}

}
