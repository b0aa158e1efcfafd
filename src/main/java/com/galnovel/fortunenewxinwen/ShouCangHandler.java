/*
 * Wraps the result of a favorite request in an XWShouCangBean built from the item id and the
 * favorite flag, then sends it to the UI Handler as message 5. Failure sets status "-1"; success
 * parses the response bytes.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 新闻收藏异步处理Handler
 * 
 */
class ShouCangHandler extends AsyncHttpResponseHandler {
	private final int itemId;
	/**
	 * Stored with the id so the bean sent back says which item the request was for and which flag
	 * it carried.
	 */
	private final boolean favorite;
	private final Handler uiHandler;

	ShouCangHandler(int id_, boolean favorite_, Handler uiHandler_) {
		super();
		this.itemId = id_;
		this.favorite = favorite_;
		this.uiHandler = uiHandler_;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new XWShouCangBean(itemId, favorite);
		bean.setStatus("-1");
		// 5: 收藏结果消息
		uiHandler.sendMessage(uiHandler.obtainMessage(5, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new XWShouCangBean(itemId, favorite);
		bean.analyseBean(arg2);
		uiHandler.sendMessage(uiHandler.obtainMessage(5, bean));
	}
}
