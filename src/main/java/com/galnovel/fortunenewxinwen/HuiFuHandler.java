/*
 * Turns the result of a reply-posting HTTP request into a HuiFuBean that keeps the reply text and
 * index, then sends it to the UI Handler as message 4. On failure the bean only gets status "-1".
 * On success the bean parses the response body itself.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HuiFuBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 处理发布回复消息的异步回调
 * 
 */
class HuiFuHandler extends AsyncHttpResponseHandler {
	private final String text;
	private final int index;
	private final Handler uiHandler;

	/**
	 * The text and index are stored so each callback can rebuild a bean that names the same reply.
	 */
	HuiFuHandler(String text_, int index_, Handler uiHandler_) {
		this.text = text_;
		this.index = index_;
		this.uiHandler = uiHandler_;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean tempBean = new HuiFuBean(text, index);
		tempBean.setStatus("-1");
		// 4: 回复结果消息
		uiHandler.sendMessage(uiHandler.obtainMessage(4, tempBean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean tempBean = new HuiFuBean(text, index);
		tempBean.analyseBean(arg2);
		uiHandler.sendMessage(uiHandler.obtainMessage(4, tempBean));
	}
}
