/*
 * Wraps the result of a comment download in an XWPingLunBean and sends it to the UI Handler as
 * message 1. On failure it gets status "-1"; on success it parses the response bytes. On both
 * paths the bean also carries the refresh type given at construction.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 下载评论内容Handler
 * 
 */
class PingLunHandler extends AsyncHttpResponseHandler {
	private final int refreshType;
	private final Handler uiHandler;

	PingLunHandler(int refreshType_, Handler uiHandler_) {
		super();
		this.refreshType = refreshType_;
		this.uiHandler = uiHandler_;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new XWPingLunBean();
		bean.setStatus("-1");
		// The refresh type is copied on the failure path too, so the receiver gets it whatever the
		// outcome.
		bean.setRefreshType(refreshType);
		// 1: 评论结果消息
		uiHandler.sendMessage(uiHandler.obtainMessage(1, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new XWPingLunBean();
		bean.analyseBean(arg2);
		bean.setRefreshType(refreshType);
		uiHandler.sendMessage(uiHandler.obtainMessage(1, bean));
	}
}
