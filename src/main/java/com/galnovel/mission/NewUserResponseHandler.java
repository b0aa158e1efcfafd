/*
 * Turns the result of an asynchronous HTTP request into an MNewUserBean and posts it to the
 * supplied Handler as message 1. Success and failure reach the receiver on the same path and
 * differ in the bean's status.
 */
package com.galnovel.mission;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.wealth.MNewUserBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NewUserResponseHandler extends AsyncHttpResponseHandler{
	private final int refreshType;
	private final Handler handler;
	
	NewUserResponseHandler(int refreshType,Handler handler){
		this.refreshType=refreshType;
		this.handler=handler;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
		HttpRetBean bean=new MNewUserBean();
		bean.setStatus("-1");
		// Both branches copy the refresh type onto the bean, so the receiver can tell which
		// refresh the result belongs to.
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
		HttpRetBean bean=new MNewUserBean();
		bean.analyseBean(responseBody);
		bean.setRefreshType(refreshType);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}
	
	
}
