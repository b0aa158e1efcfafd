/*
 * Wraps a topic list response in a HuaTiBean built with the mode it was requested for and posts it
 * as what 0. refreshType is kept beside it so the receiver can tell which refresh and which list
 * mode a reply belongs to.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.HuaTiBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class HuaTiHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int modeType;
	private final int refreshType;

	HuaTiHandler(int mode, int type, Handler h) {

		modeType = mode;
		refreshType = type;
		handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		// The mode goes into the constructor, so the bean has it both before and during parsing.
		HttpRetBean bean = new HuaTiBean(modeType);
		bean.setStatus("-1");
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new HuaTiBean(modeType);
		bean.analyseBean(arg2);
		// Set after parsing so the caller's value is the one that stays on the bean.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}
}
