/*
 * Reports a favourite or unfavourite result as a ShouCangBean holding the talk id and direction.
 * It is sent with ShouCangBean.TAG (5) as what, and status "-1" marks a network failure.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.ShouCangBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ShouCangHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int talkId;
	/**
	 * XiaoZuUtils.shouCang chooses talk_fav or talk_favdel from this same flag, so the bean can
	 * say which action it answers.
	 */
	private final boolean goToShouCang;

	ShouCangHandler(int id, boolean isShouCang, Handler h) {

		talkId = id;
		goToShouCang = isShouCang;
		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		HttpRetBean bean = new ShouCangBean(talkId, goToShouCang);
		bean.setStatus("-1");
		// Using the bean's own TAG keeps sender and receiver on one constant.
		handler.sendMessage(handler.obtainMessage(ShouCangBean.TAG, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new ShouCangBean(talkId, goToShouCang);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(ShouCangBean.TAG, bean));
	}
}
