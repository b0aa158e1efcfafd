/*
 * HTTP callback for a profile request: a failure forwards whatever body arrived to
 * InfoUtils.deliverUserInfo, while a success first writes the body to the file named by
 * InfoUtils.getSaveFileName for this user, then delivers it with the last flag true.
 */
package com.galnovel.userinfo;

import android.content.Context;
import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * @class UserInfoResponseHandler
 * @brief 用户个人信息返回回调
 *
 */
class UserInfoResponseHandler extends AsyncHttpResponseHandler{
		
		private final Context context;
		
		private final Handler handler;
		
		private final int userId;
		
		UserInfoResponseHandler(Context context,Handler handler,int userId){
			this.context = context;
			this.handler = handler;
			this.userId = userId;
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			InfoUtils.deliverUserInfo(context, responseBody, false, false, handler);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			//1.把数据保存到本地文件
			String name = InfoUtils.getSaveFileName(context, userId);
			// new String decodes the body with the platform default charset.
			PublicUtils.writeFile(name, new String(responseBody), false);
			
			//2.数据分发
			InfoUtils.deliverUserInfo(context, responseBody, false, true, handler);
		}
	}
