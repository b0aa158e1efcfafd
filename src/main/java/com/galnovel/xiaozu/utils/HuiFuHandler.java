/*
 * Reports a reply request's result as a HuiFuBean sent with what 4. The bean is built with the
 * content text, comment id and reply id that were sent, so on either outcome the receiver still
 * has what was posted without keeping its own copy.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HuiFuBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class HuiFuHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int commentId;
	/**
	 * XiaoZuUtils.huifu passes touserId here, so this holds the user id being answered.
	 */
	private final int replyId;
	private final String content;

	HuiFuHandler(String content, int cid, int reply, Handler h) {

		super();
		this.content = content;
		this.commentId = cid;
		this.replyId = reply;
		this.handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		// Failure keeps the content so the text is still on the bean for the receiver.
		HttpRetBean bean = new HuiFuBean(content, commentId, replyId);
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(4, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new HuiFuBean(content, commentId, replyId);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(4, bean));
	}

}
