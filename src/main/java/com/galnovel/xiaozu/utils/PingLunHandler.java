/*
 * Wraps a comment page response in a PingLunBean, sent as what 1, with refreshType copied onto it
 * on both paths. The receiver uses refreshType to decide how the page it gets fits with what it
 * already shows.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.PingLunBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PingLunHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int refreshType;

	PingLunHandler(int type, Handler h) {

		refreshType = type;
		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		HttpRetBean bean = new PingLunBean();
		bean.setStatus("-1");
		// The failure bean also carries refreshType so the right refresh can be closed.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler
				.obtainMessage(1, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new PingLunBean();
		bean.analyseBean(arg2);
		// Applied after analyseBean so parsing cannot overwrite it.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler
				.obtainMessage(1, bean));
	}
}
