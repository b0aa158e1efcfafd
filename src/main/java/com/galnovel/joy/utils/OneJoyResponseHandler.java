/*
 * Delivers the result of fetching one joke as a JoyOneBean posted under message code 6. The bean
 * is built with no arguments on either path. Failure sets "-1" and skips parsing, and success
 * parses the body.
 */
package com.galnovel.joy.utils;

import android.os.Handler;

import com.galnovel.joy.beans.JoyOneBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class OneJoyResponseHandler extends AsyncHttpResponseHandler{
	
	private final Handler handler;
	
	OneJoyResponseHandler(Handler handler){
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean bean = new JoyOneBean();
		bean.setStatus("-1");
		// The message is bound to the given handler, so delivery happens on that handler's thread.
		handler.sendMessage(handler.obtainMessage(6, bean)); 
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new JoyOneBean();
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(6, bean)); 
	}
}
