/*
 * Converts the HTTP result of an extension request into a QiFuYanQi for one item, posted to a
 * Handler with what = 9.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuYanQiResponseHandler extends AsyncHttpResponseHandler {
	
	private final int itemId;
	private final Handler handler;
	
	QiFuYanQiResponseHandler(int itemId, Handler handler) {
		this.itemId = itemId;
		this.handler = handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable arg3) {
		QiFuYanQi qiFuYanQi = new QiFuYanQi(itemId);
        // "-1" marks a failed request; no reply body is parsed on this path.
        qiFuYanQi.setStatus("-1");
        handler.sendMessage(handler.obtainMessage(9, qiFuYanQi));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		QiFuYanQi qiFuYanQi = new QiFuYanQi(itemId);
        // On success the status and fields come from parsing the reply body.
        qiFuYanQi.analyseBean(retStringBytes);
        handler.sendMessage(handler.obtainMessage(9, qiFuYanQi));
	}

}
