/*
 * Wraps the group list response in a FenZuBean and posts it to the caller's Handler as what 0. The
 * refreshType given at creation is copied onto the bean in both outcomes, so the receiver knows
 * which kind of refresh the data answers.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.FenZuBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

// 分组的handler
class FenZuHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int refreshType;

	FenZuHandler(int t, final Handler h) {

		refreshType = t;
		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		HttpRetBean bean = new FenZuBean();
		bean.setStatus("-1");
		// Failure still carries refreshType, so the receiver can end the matching refresh.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new FenZuBean();
		bean.analyseBean(arg2);
		// It is set after analyseBean, so a parse that resets the bean cannot clear it.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

}
