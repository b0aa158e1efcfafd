/*
 * Turns the outcome of a reply request into a HuiFuBean posted to the caller's Handler under code
 * 4. Both paths rebuild the bean from the stored reply text and comment id. Failure sets status
 * "-1" without parsing, and success parses the body.
 */
package com.galnovel.joy.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HuiFuBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class HuiFuResponseHandler extends AsyncHttpResponseHandler{
	private final String replyContent;
	private final int commentId;
	private final Handler handler;
	
	HuiFuResponseHandler(String replyContent, int commentId, Handler handler){
		this.replyContent = replyContent;
		this.commentId = commentId;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new HuiFuBean(replyContent, commentId);
		bean.setStatus("-1");
		// obtainMessage binds the message to this handler, so it is delivered on that handler's
		// thread.
		handler.sendMessage(handler.obtainMessage(4, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new HuiFuBean(replyContent, commentId);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(4, bean));
	}
}
