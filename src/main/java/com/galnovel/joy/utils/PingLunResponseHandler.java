/*
 * Posts a PingLunBean for one page of comments to the Handler under code 1. refreshType is copied
 * onto the bean on both paths, so the receiver knows how to apply the page. Failure sets "-1" and
 * skips parsing, and success parses the body first.
 */
package com.galnovel.joy.utils;

import android.os.Handler;

import com.galnovel.joy.beans.PingLunBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PingLunResponseHandler extends AsyncHttpResponseHandler{
	private final int refreshType;
	private final Handler handler;
	
	PingLunResponseHandler(int refreshType, Handler handler){
		this.refreshType = refreshType;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean bean = new PingLunBean();
		bean.setStatus("-1");
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new PingLunBean();
		bean.analyseBean(arg2);
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}
}
