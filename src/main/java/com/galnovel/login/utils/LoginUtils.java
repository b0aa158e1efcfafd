package com.galnovel.login.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.galnovel.login.LoginActivity;
import com.galnovel.login.R;
import com.galnovel.login.UserInfoActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class LoginUtils {
	
	public static final String LOGIN_ACTION = "login_action";
	
	/**
	 * Login type codes; only LOGIN_SLEF and LOGIN_WEIBO change what loginNow sends, and loginOther
	 * forwards the code as login_type.
	 */
	public static final int LOGIN_SLEF = 0;
	public static final int LOGIN_WEIBO = 1;
	public static final int LOGIN_QQ = 2;
	public static final int LOGIN_WEIXIN = 3;
	public static final int LOGIN_NEWWEIXIN = 4;
	public static final int LOGIN_NEWWEIBO = 5;
	
	public static final int NICHENG_MIN = 2;
	public static final int PWD_MIN = 3;
	
	/**
	 * Picks the toast by the auth code in UserInfoUtils.sUserInfo: an empty code shows the
	 * not-logged-in tip, any other value shows the for-safety tip. Either way LoginActivity then
	 * opens with requsetCode, so the caller gets the result.
	 */
	public static void authFailAction(Activity parent,int requsetCode){
		if("".equals(UserInfoUtils.sUserInfo.getAuthCode())){
			PublicUtils.toastInfo(parent, R.string.login_notlogin_tip);
		}else{
			PublicUtils.toastInfo(parent, R.string.login_forsafe_tip);
		}
		Intent intent = new Intent();
		intent.setClass(parent, LoginActivity.class);
		parent.startActivityForResult(intent,requsetCode);
	}
	
	public static void loginNow(int loginType,String uName,String pwd,Handler hander){
		// Sends an empty message with what 1 before the request starts; the reply later arrives as
		// what 0 on the same Handler.
		hander.sendEmptyMessage(1);
		LoginResponseHandler httpResponseHandler = new LoginResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=login");
		
		RequestParams params = new RequestParams(); 
		// LOGIN_SLEF sends the name as u_name with u_type 0, and LOGIN_WEIBO sends it as u_email
		// with u_type 1; any other type sends only u_pwd.
		if(loginType == LOGIN_SLEF){
			params.put("u_name",uName);
			params.put("u_type", "0");
		}else if(loginType == LOGIN_WEIBO){
			params.put("u_email",uName);
			params.put("u_type", "1");
		}
		params.put("u_pwd",pwd);
		
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	public static void loginOther(Map<String,String> userInfoMap,int loginType,String appVersion,Handler hander){
		LoginOtherResponseHandler httpResponseHandler = new LoginOtherResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=login_other");
		
		RequestParams params = new RequestParams(); 
		// Every entry of userInfoMap becomes a request field, and login_type and version are put
		// after them.
		for(String key:userInfoMap.keySet()){
			params.put(key,userInfoMap.get(key));
		}
		params.put("login_type",loginType);
		params.put("version", appVersion);
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	public static void registerNow(String uEmail,String uName,String uPwd,String uCity,String uMemo,Handler hander){
		RegisterResponseHandler httpResponseHandler = new RegisterResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=reg");
		
		RequestParams params = new RequestParams(); 
		params.put("u_email",uEmail);
		params.put("u_name",uName);
		params.put("u_pwd",uPwd);
		// u_repwd repeats uPwd, so the confirmation always matches.
		params.put("u_repwd",uPwd);
		params.put("u_city",uCity);
		params.put("u_memo",uMemo);
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	public static boolean checkLogined(Activity parent){
		boolean isLogined = UserInfoUtils.isLogined();
		if(!isLogined){
			Intent intent = new Intent();
			intent.setClass(parent, LoginActivity.class);
			// A negative request code means Android returns no result to parent.
			parent.startActivityForResult(intent,-1);
		}
		return isLogined;
	}
	
	public static void userInfoUpdate(int uId,String uAuthCode,Handler hander){
		UserUpdateResponseHandler httpResponseHandler = new UserUpdateResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=user_infoupdate");
		
		RequestParams params = new RequestParams(); 
		params.put("user_id",String.valueOf(uId));
		StringBuffer sbAuthCode = new StringBuffer(); 
		// The stored auth code is never sent as is: user id 42 with code "abc" gives "42@abc",
		// which then goes through PublicUtils.stringToMD5.
		sbAuthCode.append(uId).append("@").append(uAuthCode);
		params.put("auth_code",PublicUtils.stringToMD5(sbAuthCode.toString()));
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	public static void gotoUserInfo(Activity parent){//检测是否登录了，没有则跳到登录页面进行登录，已登录则进入用户个人信息页面
		if(checkLogined(parent)){
			Intent intent = new Intent();
			intent.setClass(parent, UserInfoActivity.class);
			parent.startActivityForResult(intent, 2);// 2: 更多页(GengDuoFragment.USERINFO)等待退出登录的结果
		}
	}
}
