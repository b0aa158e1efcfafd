/*
 * Turns the reply to the registration request sent by LoginUtils.registerNow into a RegisterBean
 * delivered to an Android Handler with what 0. Success parses the reply body into a fresh bean;
 * failure sends a fresh bean whose status is "-1".
 */
package com.galnovel.login.utils;

import android.os.Handler;

import com.galnovel.login.beans.RegisterBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

//注册异步返回处理模块
class RegisterResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	
    RegisterResponseHandler(Handler hander){
    	super();
    	handler=hander;
    }
	
    @Override
    public void onSuccess(int retCode, Header[] headers, byte[] responseBody) {//返回成功
    	HttpRetBean retBean = new RegisterBean();
    	retBean.analyseBean(responseBody);
       
        // Failure uses the same what 0, so the receiver checks the status to tell the outcomes
        // apart.
        handler.sendMessage(handler.obtainMessage(0,retBean));
    }


	@Override
	public void onFailure(int retCode, Header[] headers, byte[] responseBody,Throwable error) {//返回失败
		HttpRetBean retBean = new RegisterBean();
		retBean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(0,retBean));
	}
    
}
