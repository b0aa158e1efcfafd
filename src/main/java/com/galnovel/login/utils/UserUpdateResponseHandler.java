/*
 * Turns the reply to the user-info refresh sent by LoginUtils.userInfoUpdate into a UserUpdate
 * bean delivered to an Android Handler with what 1. Success parses the reply body into a fresh
 * bean; failure sends a fresh bean whose status is "-1".
 */
package com.galnovel.login.utils;

import android.os.Handler;

import com.galnovel.login.beans.UserUpdate;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

//用户信息更新异步返回处理模块
class UserUpdateResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	
    UserUpdateResponseHandler(Handler hander){
    	super();
    	handler=hander;
    }
	
    @Override
    public void onSuccess(int retCode, Header[] headers, byte[] responseBody) {//返回成功
    	HttpRetBean retBean = new UserUpdate();
    	retBean.analyseBean(responseBody);
       
        // Failure uses the same what 1, so the receiver checks the status to tell the outcomes
        // apart.
        handler.sendMessage(handler.obtainMessage(1,retBean));
    }


	@Override
	public void onFailure(int retCode, Header[] headers, byte[] responseBody,Throwable error) {//返回失败
		HttpRetBean retBean = new UserUpdate();
		retBean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(1,retBean));
	}
    
}
