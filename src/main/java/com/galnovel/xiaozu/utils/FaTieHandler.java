/*
 * Turns the outcome of a post request into a FaTieBean and passes it to the caller's Handler as
 * Message.what 0. On failure the bean only carries status "-1"; on success it is parsed from the
 * response bytes.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.xiaozu.beans.FaTieBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

// 发帖handler
class FaTieHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	FaTieHandler(Handler h) {

		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		FaTieBean bean = new FaTieBean();
		bean.setStatus("-1");
		// The bean travels as Message.obj; the receiver reads status from it to tell network
		// failure from a parsed reply.
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		FaTieBean bean = new FaTieBean();
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

}
