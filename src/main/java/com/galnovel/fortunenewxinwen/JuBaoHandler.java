/*
 * Wraps the result of a news report request in an XWJuBaoBean for one item id and sends it to the
 * UI Handler as message 2. On failure the bean gets status "-1". On success it parses the response
 * bytes.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 新闻举报提交异步处理Handler
 * 
 */
class JuBaoHandler extends AsyncHttpResponseHandler {
	private final int itemId;
	private final Handler uiHandler;

	JuBaoHandler(int id_, Handler uiHandler_) {
		super();
		this.itemId = id_;
		this.uiHandler = uiHandler_;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new XWJuBaoBean(itemId);
		// A failed request gives no body to parse, so only the status is set.
		bean.setStatus("-1");
		// 2: 举报结果消息
		uiHandler.sendMessage(uiHandler.obtainMessage(2, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new XWJuBaoBean(itemId);
		bean.analyseBean(arg2);
		uiHandler.sendMessage(uiHandler.obtainMessage(2, bean));
	}
}
