/*
 * Reports the reply to a single-topic request, made by XiaoZuUtils.getOneHuaTi, as a HuaTiOneBean.
 * It is sent with what XiaoZuUtils.FROMDETAIL (6), and status "-1" marks a network failure.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.HuaTiOneBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class HuaTiOneHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	HuaTiOneHandler(Handler h) {

		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		HttpRetBean bean = new HuaTiOneBean();
		bean.setStatus("-1");
		// FROMDETAIL is one of XiaoZuUtils' source tags; it is used here as the message what so
		// the receiver knows this bean answers the detail request.
		handler.sendMessage(handler.obtainMessage(XiaoZuUtils.FROMDETAIL, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new HuaTiOneBean();
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(XiaoZuUtils.FROMDETAIL, bean));
	}
}
