/*
 * Converts the HTTP result of an action request into a QiFuDo, keyed by item and user ids. The
 * QiFuDo is posted to a Handler with what = 3.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuDoResponseHandler extends AsyncHttpResponseHandler {
	
	private final int itemId;
	private final int userId;
	private final Handler handler;
	
	QiFuDoResponseHandler(int itemId, int userId, Handler handler) {
		this.itemId = itemId;
		this.userId = userId;
		this.handler = handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable arg3) {
		QiFuDo qiFuDo = new QiFuDo(itemId, userId);
        // "-1" tells the receiver the request itself failed, not that the reply said no.
        qiFuDo.setStatus("-1");
        handler.sendMessage(handler.obtainMessage(3, qiFuDo));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		QiFuDo qiFuDo = new QiFuDo(itemId, userId);
        // On success the status comes from the reply body.
        qiFuDo.analyseBean(retStringBytes);
        handler.sendMessage(handler.obtainMessage(3, qiFuDo));
	}

}
