/*
 * Converts the HTTP result of a status query into a QiFuStatus for one item, posted to a Handler
 * with what = 7.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuStatusResponseHandler extends AsyncHttpResponseHandler {
	
	private final int itemId;
	private final Handler handler;
	
	QiFuStatusResponseHandler(int itemId, Handler handler) {
		this.itemId = itemId;
		this.handler = handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable arg3) {
		QiFuStatus qiFuStatus = new QiFuStatus(itemId);
        // "-1" marks a transport failure, so the receiver can tell it from a parsed reply.
        qiFuStatus.setStatus("-1");
        handler.sendMessage(handler.obtainMessage(7, qiFuStatus));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		QiFuStatus qiFuStatus = new QiFuStatus(itemId);
        // On success the status and fields come from parsing the reply body.
        qiFuStatus.analyseBean(retStringBytes);
        handler.sendMessage(handler.obtainMessage(7, qiFuStatus));
	}

}
