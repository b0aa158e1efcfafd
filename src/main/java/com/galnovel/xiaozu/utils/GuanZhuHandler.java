/*
 * Reports the result of a follow or unfollow request as a GuanZhuBean tagged with the class id,
 * sent as Message.what 2. Failure gives status "-1"; success parses the body. JuBaoHandler also
 * uses what 2, so one Handler receiving both must tell them apart by the bean's type.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.xiaozu.beans.GuanZhuBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

// 关注或取关handler
class GuanZhuHandler extends AsyncHttpResponseHandler {

	private final Handler handler;
	private final int classId;

	GuanZhuHandler(final int cid, final Handler h) {

		super();
		this.classId = cid;
		this.handler = h;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		// classId travels on the bean because the reply alone does not say which class was
		// followed.
		HttpRetBean bean = new GuanZhuBean(classId);
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(2, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		HttpRetBean bean = new GuanZhuBean(classId);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(2, bean));
	}
}
