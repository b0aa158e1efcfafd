/*
 * Reports a like result as a ZanBean holding the comment id, sent with ZanBean.TAG (3) as what. A
 * network failure gives status "-1"; otherwise the body is parsed into the bean.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.ZanBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ZanHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int commentId;

	ZanHandler(int id, Handler h) {

		commentId = id;
		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		HttpRetBean bean = new ZanBean(commentId);
		bean.setStatus("-1");
		// The what comes from ZanBean.TAG, not XiaoZuUtils.ZAN_TAG, so the receiver must match on
		// ZanBean.TAG.
		handler.sendMessage(handler.obtainMessage(ZanBean.TAG, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new ZanBean(commentId);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(ZanBean.TAG, bean));
	}

}
