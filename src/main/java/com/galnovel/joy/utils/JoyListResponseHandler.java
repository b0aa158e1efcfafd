/*
 * Builds a JoyBean for one list request and posts it to the Handler under code 0. Context and
 * order type go to the bean constructor. refreshType is copied onto the bean on both paths, so the
 * receiver can tell which kind of refresh the page answers. Failure sets "-1" without parsing.
 */
package com.galnovel.joy.utils;

import android.content.Context;
import android.os.Handler;

import com.galnovel.joy.beans.JoyBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class JoyListResponseHandler extends AsyncHttpResponseHandler{
	private final Context context;
	private final int orderType;
	private final int refreshType;
	private final Handler handler;
	
	JoyListResponseHandler(Context context, int orderType, int refreshType, Handler handler){
		this.context = context;
		this.orderType = orderType;
		this.refreshType = refreshType;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean bean = new JoyBean(context, orderType);
		bean.setStatus("-1");
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// A fresh bean per callback, so no parsed state carries over between responses.
		HttpRetBean bean = new JoyBean(context, orderType);
		bean.analyseBean(arg2);
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}
}
