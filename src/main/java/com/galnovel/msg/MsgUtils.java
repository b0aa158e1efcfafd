/*
 * Static helpers for messages: two POST requests to the server, navigation to message screens, and
 * clearing the unread notification. Both requests sign with auth_code set to the MD5 of
 * "userId@authCode" from PublicUtils.stringToMD5, and both pass the caller's Handler into a
 * response handler object.
 */
package com.galnovel.msg;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

public class MsgUtils {
	
	public static void sendMsg(int userId, String authCode, int touserId, String content, int contentId, Handler handler) {
    	SendMsgResponseHandler responseHandler = new SendMsgResponseHandler(handler);
    	StringBuffer urlString = new StringBuffer("http://");
    	urlString.append(HttpUtils.sDomainName).append("/?main_page=user_sendmsg");
 		RequestParams params = new RequestParams();
 		params.put("user_id", String.valueOf(userId));
 		StringBuffer sb = new StringBuffer();
 		// E.g. user 42 with code "abc" hashes "42@abc"; only the hash is sent, never the raw auth
 		// code.
 		sb.append(userId).append("@").append(authCode);
 		params.put("auth_code", PublicUtils.stringToMD5(sb.toString()));
 		params.put("touser_id", touserId);
 		params.put("content", content); 
 		params.put("c_id", contentId);
 		HttpUtils.post(urlString.toString(), params, responseHandler);
    }
	
	/**
	 * refreshType goes to MsgResponseHandler; MsgListView uses 1 for a silent fetch and 2 for a
	 * header pull.
	 */
	public static void getMsg(int userId, String authCode, int fromuserId, Handler handler, int refreshType) {
		MsgResponseHandler responseHandler = new MsgResponseHandler(refreshType, handler);
    	StringBuffer urlString = new StringBuffer("http://");
    	urlString.append(HttpUtils.sDomainName).append("/?main_page=user_msg");
 		RequestParams params = new RequestParams();
 		params.put("user_id", String.valueOf(userId));
 		StringBuffer sb = new StringBuffer();
 		sb.append(userId).append("@").append(authCode);
 		params.put("auth_code", PublicUtils.stringToMD5(sb.toString()));
 		
 		HttpUtils.post(urlString.toString(), params, responseHandler);
	}
	
	/**
	 * Opens MainActivity only when LoginUtils.checkLogined passes.
	 */
	public static void gotoMsg(Activity context) {
		if(LoginUtils.checkLogined(context)) {
			Intent intent = new Intent();
        	intent.setClass(context, MainActivity.class);
        	context.startActivity(intent);
        }
	}
	
	/**
	 * Cancels the notification with id 1 and resets the unread count held on the shared user info.
	 */
	public static void clearUnMsg(Context context) {
		//清除通知栏消息的显示
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(1);
		UserInfoUtils.sUserInfo.setUnReadMsg(0);
	}
	
	/**
	 * Opens the reply screen with a built bean: id 0, type 8, isSendMsg true and the target user
	 * as fromUserId; newThread adds FLAG_ACTIVITY_NEW_TASK, which starting from a non-Activity
	 * context requires.
	 */
	public static void gotoUserMsg(Context context,
			int fromUserId, int isFullScreen,
			boolean newThread) {
		Intent intent = new Intent();
		intent.setClass(context, MsgHuiFuActivity.class);
		if(newThread) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		MsgItemBean item = new MsgItemBean();
		item.isSendMsg = true;
		item.setFromUserId(fromUserId);
		item.setId(0);
		item.setType(8);
		intent.putExtra("item", item);
		intent.putExtra("isfullscreen", isFullScreen);
		context.startActivity(intent);
		
	}
}
