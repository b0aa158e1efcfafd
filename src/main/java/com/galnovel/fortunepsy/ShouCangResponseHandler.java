/*
 * Turns the result of a ShouCang request into a ShouCangBean carrying the type and flag given at
 * construction, and posts it to the handler as message 5. A failure gets status -1 without parsing
 * anything; a success lets the bean parse the response body, so the receiver handles both outcomes
 * the same way.
 */
package com.galnovel.fortunepsy;

import android.os.Handler;

import com.galnovel.fortunepsy.beans.ShouCangBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 收藏类回调方法
 */
class ShouCangResponseHandler extends AsyncHttpResponseHandler{

	private final int type;
	private final boolean flag;
	private final Handler handler;

	/**
	 * 构造方法
	 */
	ShouCangResponseHandler(int _type, boolean _flag, Handler _handler){
		super();
		this.type = _type;
		this.flag = _flag;
		this.handler = _handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean messageBean = new ShouCangBean(type, flag);
		messageBean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(5, messageBean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean messageBean = new ShouCangBean(type, flag);
		messageBean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(5, messageBean));
	}

}
