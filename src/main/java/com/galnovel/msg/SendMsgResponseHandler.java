/*
 * Wraps the reply to a send request in a SendMsgBean and posts it to the given Handler as message
 * 0. On success the body is parsed, so the status comes from the XML or is -2 on a parse error. On
 * failure the status is set to -1 and the details are printed to standard output.
 */
package com.galnovel.msg;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SendMsgResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler ;
	SendMsgResponseHandler(Handler inHandler){
		handler = inHandler;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		HttpRetBean retBean = new SendMsgBean() ;
		retBean.analyseBean(responseBody);
		handler.sendMessage(handler.obtainMessage(0, retBean));
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		HttpRetBean retBean = new SendMsgBean() ;
		retBean.setStatus("-1");
		// A null body is logged as empty text, not decoded.
		String body = responseBody == null ? "" : new String(responseBody);
		System.out.println("@@@-->>>sendMsg fail-->>"+body+error.toString()+">>>statusCode>"+statusCode);
		handler.sendMessage(handler.obtainMessage(0, retBean));
	}

}
