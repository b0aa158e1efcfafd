/*
 * An HTTP response handler that ignores both outcomes, for requests whose result the caller does
 * not use.
 */
package com.galnovel.fortunepsy;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 空消息处理类
 */
class NullResponseHandler extends AsyncHttpResponseHandler{

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
	}

}
