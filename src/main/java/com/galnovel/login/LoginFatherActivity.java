/*
 * Drives third-party sign-in for subclasses through UMShareAPI. The QQ, Sina and WeChat login
 * methods each post message 1 on the caller's handler and then start OAuth. The matching get*Info
 * methods fetch the platform profile. Both pass a listener built from this activity and that
 * handler. handleOauthResult turns a profile map into a call to LoginUtils.loginOther, or into
 * message 2 when the map is unusable. otherLoginOut removes the stored authorization for the
 * current login type.
 */
package com.galnovel.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginFatherActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to UMShareAPI so the SDK gets the results of the
		// authorization screens it opened. Without this, the listeners passed below would not hear
		// back from those screens.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	public void sinaLogin(Handler handler){
		// Message 1 goes to the caller before authorization starts, so the caller learns a login
		// is in progress.
		handler.sendEmptyMessage(1);
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		UMShareAPI.get(this).doOauthVerify(this, platform, new SinaAuthListener(this,handler));
	}
	
	public void getSinaInfo(Handler handler){
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		UMShareAPI.get(this).getPlatformInfo(this, platform, new AuthResultListener(this, handler));
	}
	
	public void QQLogin(Handler handler){
		handler.sendEmptyMessage(1);
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;
		UMShareAPI.get(this).doOauthVerify(this, platform, new QqAuthListener(this, handler));
	}
	
	public void getQQInfo(Handler handler){
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;
		UMShareAPI.get(this).getPlatformInfo(this, platform, new AccountAuthListener(this, handler));
	}
	public void WeiXinLogin(Handler handler){
		handler.sendEmptyMessage(1);
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		UMShareAPI.get(this).doOauthVerify(this, platform, new WeixinAuthListener(this, handler));
	}
	public void getWeiXinInfo(Handler handler){
		SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
		UMShareAPI.get(this).getPlatformInfo(this, platform, new WeixinInfoAuthListener(this, handler));
	}
	
	/**
	 * 处理三方授权回来的信息
	 * @param loginType
	 * @param handler
	 * @param data
	 */
	final void handleOauthResult(int loginType, Handler handler, Map<String, String> data){
		// For type 5 the profile arrives as one JSON string under "result". The map is emptied and
		// refilled with four fields. Any failure sets data to null, so the caller receives message
		// 2 instead of a login attempt: a missing key, a value that is not a JSON object, or a
		// null "result".
		if(loginType == 5){
			try {
				JSONObject room_jsonObject = (JSONObject) new JSONTokener(data.get("result")).nextValue();
				// The caller's own map is cleared and refilled here, not copied.
				data.clear();
				data.put("screen_name", room_jsonObject.getString("screen_name"));
				data.put("idstr", room_jsonObject.getString("idstr"));
				data.put("location", room_jsonObject.getString("location"));
				data.put("profile_image_url", room_jsonObject.getString("profile_image_url"));
				
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}
		}
		
		if(data != null){
			PackageManager packageManager = getPackageManager();
			// If the package lookup fails, the empty string is what gets sent as the version.
			String versionName = "";
			 try {
				versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			LoginUtils.loginOther(data, loginType,versionName, handler);
		}else{
			//用Handler发送个消息即可
			handler.sendEmptyMessage(2);
		}
	}
	/**
	 * 第三方登陆账号注销，删除对应的授权记录
	 */
	public void otherLoginOut(){
		SHARE_MEDIA platform = SHARE_MEDIA.QQ;
		// Type 2 selects QQ and type 4 selects WeChat. Any other type keeps the QQ default set
		// above.
		if(UserInfoUtils.sUserInfo.getLoginType() == 2){
			platform = SHARE_MEDIA.QQ;
		}else if(UserInfoUtils.sUserInfo.getLoginType() == 4){
			platform = SHARE_MEDIA.WEIXIN;
		}
		UMShareAPI.get(this).deleteOauth(this, platform, new DeleteOauthListener(this));
	}
}
