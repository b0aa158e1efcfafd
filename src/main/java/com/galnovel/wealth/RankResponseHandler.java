/*
 * Turns the rank list HTTP reply into a RankBean and posts it to the handler as message 1. The
 * bean is tagged with the refresh type given at construction, so the receiver can tell which
 * refresh the result belongs to.
 */
package com.galnovel.wealth;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RankResponseHandler extends AsyncHttpResponseHandler {
	private final int refreshType;
	private final Handler handler;
	
	RankResponseHandler(final int refreshType, final Handler handler) {
		this.refreshType = refreshType;
		this.handler = handler;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
		HttpRetBean resultBean = new RankBean();
		// Parsing of the raw reply bytes is left to analyseBean.
		resultBean.analyseBean(responseBody);
		resultBean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, resultBean));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] errorResponse, Throwable e) {
		HttpRetBean resultBean = new RankBean();
		// Failure posts the same message code with status -1, and still carries the refresh type
		// so the receiver can match it to its request.
		resultBean.setStatus("-1");
		resultBean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, resultBean));
	}

}
