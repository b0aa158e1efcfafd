/*
 * Turns the reply to a profile-edit request into a message for an Android Handler. It reuses the
 * EditInfoBean passed to editInfo: on success the bean parses the reply body, on failure its
 * status becomes "-1". Either way that same bean is sent with what 0.
 */
package com.galnovel.login.utils;

import android.os.Handler;

import com.galnovel.login.beans.EditInfoBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

//修改用户信息异步返回处理模块
class EditInfoResponseHandler extends AsyncHttpResponseHandler {
	
	private final EditInfoBean bean;
	private final Handler handler;
	
    EditInfoResponseHandler(EditInfoBean retBean,Handler hander){
    	super();
    	bean=retBean;
    	handler=hander;
    }
	
    @Override
    public void onSuccess(int retCode, Header[] headers, byte[] responseBody) {//返回成功
    	bean.analyseBean(responseBody);
       
        handler.sendMessage(handler.obtainMessage(0,bean));
    }


	@Override
	public void onFailure(int retCode, Header[] headers, byte[] responseBody,Throwable error) {//返回失败
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(0,bean));
	}
    
}
