/*
 * Reports the outcome of adding or removing a favorite as a ShouCangBean posted under code 5. Both
 * paths rebuild the bean from talkId and isAdd, so the receiver knows which talk and which action
 * it answers. Failure sets "-1", and success parses the body.
 */
package com.galnovel.joy.utils;

import android.os.Handler;

import com.galnovel.joy.beans.ShouCangBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ShouCangResponseHandler extends AsyncHttpResponseHandler{
	private final int talkId;
	private final boolean isAdd;
	private final Handler handler;
	
	ShouCangResponseHandler(int talkId, boolean isAdd, Handler handler){
		this.talkId = talkId;
		this.isAdd = isAdd;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		HttpRetBean bean = new ShouCangBean(talkId, isAdd);
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(5, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new ShouCangBean(talkId, isAdd);
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(5, bean));
	}
}
