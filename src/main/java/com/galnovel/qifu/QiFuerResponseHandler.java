/*
 * Converts a detail request's HTTP result into a QiFuer posted to a Handler with what = QiFuer.TAG
 * (1). A failed request still posts a bean, with status "-1".
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuerResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	
	QiFuerResponseHandler(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable e) {
		QiFuer qiFuer = new QiFuer();
        qiFuer.setStatus("-1");
        handler.sendMessage(handler.obtainMessage(QiFuer.TAG, qiFuer));
	}
	
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		QiFuer qiFuer = new QiFuer();
        // Parse errors do not stop the post: analyseBean sets status "-2" and the bean is sent
        // anyway.
        qiFuer.analyseBean(retStringBytes);
        handler.sendMessage(handler.obtainMessage(QiFuer.TAG, qiFuer));
	}

}
