/*
 * Wraps the result of a like request in an XWZanBean for one item id and sends it to the UI
 * Handler as message 3. On failure the bean gets status "-1"; on success it parses the response
 * bytes.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 新闻点赞异步处理Handler
 * 
 */
class ZanHandler extends AsyncHttpResponseHandler {
	private final int itemId;
	private final Handler uiHandler;

	ZanHandler(int id_, Handler uiHandler_) {
		super();
		this.itemId = id_;
		this.uiHandler = uiHandler_;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new XWZanBean(itemId);
		bean.setStatus("-1");
		// 3: 点赞结果消息
		uiHandler.sendMessage(uiHandler.obtainMessage(3, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new XWZanBean(itemId);
		bean.analyseBean(arg2);
		uiHandler.sendMessage(uiHandler.obtainMessage(3, bean));
	}
}
