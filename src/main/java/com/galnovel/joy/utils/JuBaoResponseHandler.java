/*
 * Wraps the outcome of a report request in a JuBaoBean for the reported item and posts it to the
 * Handler under code 2. Failure marks it "-1" without parsing, and success parses the server body
 * into it. Each callback builds its own bean from the stored contentId.
 */
package com.galnovel.joy.utils;

import android.os.Handler;

import com.galnovel.joy.beans.JuBaoBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class JuBaoResponseHandler extends AsyncHttpResponseHandler{
	private final int contentId;
	private final Handler handler;
	
	JuBaoResponseHandler(int contentId, Handler handler){
		this.contentId = contentId;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new JuBaoBean(contentId);
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(2, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new JuBaoBean(contentId);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(2, bean));
	}
}
