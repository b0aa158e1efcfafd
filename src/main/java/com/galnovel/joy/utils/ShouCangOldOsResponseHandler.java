/*
 * Finishes the old-favorites upload on the bean that JoyUtils.shouCangForOldOS already loaded with
 * content. Unlike the other handlers, it reuses that bean instead of creating a new one. On
 * success it parses, then merges the content into preferences, then notifies the Handler under
 * ShouCangOldOsBean.TAG.
 */
package com.galnovel.joy.utils;

import android.content.Context;
import android.os.Handler;

import com.galnovel.joy.beans.ShouCangOldOsBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 专门处理适配老版本的收藏
 *
 */
class ShouCangOldOsResponseHandler extends AsyncHttpResponseHandler{
	private final ShouCangOldOsBean bean;
	private final Handler handler;
	private final Context context;
	
	ShouCangOldOsResponseHandler(ShouCangOldOsBean bean, Handler handler, Context context){
		this.bean = bean;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		// Failure sends the same bean with "-1"; preferences are left unchanged.
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(ShouCangOldOsBean.TAG, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// Parsing must come first, because doLocalData writes only once the parsed status equals
		// SUCC.
		bean.analyseBean(arg2);
		bean.doLocalData(context);
		handler.sendMessage(handler.obtainMessage(ShouCangOldOsBean.TAG, bean));
	}
}
