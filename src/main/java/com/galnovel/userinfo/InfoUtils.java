/*
 * Gets another user's info either from a per-user local file or by HTTP POST. For local reads it
 * wraps the bytes in an OtherUserBean and posts it to the caller's Handler as message
 * OtherUserBean.TAG. It also opens OtherUserInfoActivity for a given user id.
 */
package com.galnovel.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class InfoUtils {
	/**
	 * The path is PublicUtils.getFilePath(context, "databasesm"), then the separator, the package
	 * name, and "-fortune_otheruserinfo_<id>.uif", e.g. id 7 ends in
	 * "-fortune_otheruserinfo_7.uif".
	 */
	public static String getSaveFileName(Context context, int userId){
		StringBuffer sbUserInfo=new StringBuffer();
		sbUserInfo.append("fortune_otheruserinfo_").append(userId).append(".uif");			
		StringBuffer userinfoBuffer=new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		userinfoBuffer.append(File.separator).append(context.getPackageName()).append("-").append(sbUserInfo.toString());
		return userinfoBuffer.toString();
	}
	
	public static void getUserInfoLocal(Context context, int userId, Handler callBackHandler){
		String saveFileFullName = getSaveFileName(context, userId);
		File saveFile=new File(saveFileFullName);
		// A missing file leaves an empty string, which is still delivered as a success; parsing
		// the empty input throws, so the bean ends with status -1.
		String localUserInfo="";
		if (saveFile.exists()) {
			localUserInfo=PublicUtils.readFile(saveFileFullName);
		}
		// Runs synchronously, so the message is already queued when this method returns.
		deliverUserInfo(context, localUserInfo.getBytes(), true, true, callBackHandler);
	}
	
	public static void getUserInfo(Context context, int userId, Handler callBackHandler){
		// The reply goes to UserInfoResponseHandler, which is built with the same context, handler
		// and user id.
		UserInfoResponseHandler responseHandler=new UserInfoResponseHandler(context, callBackHandler, userId);
		StringBuffer sbUrl=new StringBuffer();
		sbUrl.append("http://").append(HttpUtils.sDomainName).append("/?main_page=user_info");
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		HttpUtils.post(sbUrl.toString(), params, responseHandler);
	}
	
	/**
	 * isLocal is copied onto the bean so receivers can tell cached data from fetched data. When
	 * isSucc is false the bytes are ignored and status is -1.
	 */
	static void deliverUserInfo(Context context, byte[] returnBytes, boolean isLocal,boolean isSucc, Handler callBackHandler){
		OtherUserBean oub=new OtherUserBean(isLocal);
		if (isSucc) {
			oub.analyseBean(returnBytes);
		}else{
			oub.setStatus("-1");
		}
		callBackHandler.sendMessage(callBackHandler.obtainMessage(OtherUserBean.TAG, oub));
	}
	
	/**
	 * @function 查看用户详细信息
	 * @param context 调用context
	 * @param userId 查看用户的id
	 */
	public static void userInfoDetail(Context context,int userId){
		userInfoDetail(context,userId,false);
	}
	
	/**
	 * @function 查看用户详细信息
	 * @param context 调用context
	 * @param userId 查看用户的id
	 * @param fullscreen 是否全屏
	 */
	public static void userInfoDetail(Context context,int userId,boolean fullscreen){
		Intent intent=new Intent();
		intent.setClass(context, OtherUserInfoActivity.class);
		intent.putExtra("currentid", userId);
		// The flag travels as int 1 or 0, not as a boolean.
		intent.putExtra("isfullscreen", fullscreen?1:0);
		context.startActivity(intent);
	}
}
