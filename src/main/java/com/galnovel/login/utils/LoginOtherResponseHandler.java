/*
 * Turns the reply to the third-party login request sent by LoginUtils.loginOther into a LoginBean
 * delivered to an Android Handler with what 0. Success parses the reply body into a fresh bean;
 * failure sends a fresh bean whose status is "-1".
 */
package com.galnovel.login.utils;

import android.os.Handler;

import com.galnovel.login.beans.LoginBean;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

//登录异步返回处理模块
class LoginOtherResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	
	
    LoginOtherResponseHandler(Handler hander){
    	super();
    	handler=hander;
    }
	
    @Override
    public void onSuccess(int retCode, Header[] headers, byte[] responseBody) {//返回成功
    	HttpRetBean retBean = new LoginBean();
    	retBean.analyseBean(responseBody);
       
        // Failure uses the same what 0, so one branch in the receiver handles both outcomes.
        handler.sendMessage(handler.obtainMessage(0,retBean));
    }


	@Override
	public void onFailure(int retCode, Header[] headers, byte[] responseBody,Throwable error) {//返回失败
		HttpRetBean retBean = new LoginBean();
		retBean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(0,retBean));
	}
    
}
