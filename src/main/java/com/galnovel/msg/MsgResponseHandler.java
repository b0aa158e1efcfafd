/*
 * Turns a message-list HTTP reply into a MsgBean and posts it to the given Handler as message 0.
 * The bean carries the refresh type supplied at construction, so the receiver can tell which
 * refresh it answers.
 */
package com.galnovel.msg;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MsgResponseHandler extends AsyncHttpResponseHandler {
	private final int refreshType ;
	private final Handler handler ;
	MsgResponseHandler(int inType, Handler inHandler){
		refreshType = inType ;
		handler = inHandler;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		HttpRetBean bean = new MsgBean() ;
		// MsgBean parses the body and fills its own status.
		bean.analyseBean(responseBody);
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		HttpRetBean bean = new MsgBean() ;
		// A failure skips parsing, and the status -1 lets the receiver tell it apart from a parsed
		// reply.
		bean.setStatus("-1");
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

}
