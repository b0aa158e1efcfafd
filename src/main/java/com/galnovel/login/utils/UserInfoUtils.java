/*
 * Keeps the logged-in user's profile in the static sUserInfo and mirrors it to the default
 * SharedPreferences, and posts the logout, password-recovery, profile-edit and reward-check
 * requests. readUserInfo loads the preferences into sUserInfo, saveUserInfo writes all of it back,
 * updateUserInfos writes only the changeable counters and profile fields, and clearUserInfo resets
 * memory alone. Each load or save also copies the user id to PublicUtils.sUserId and calls
 * AdUtils. Login state is a non-empty auth code, read from memory by isLogined and from
 * preferences by checkLogined(Context). Share-reward info is stored both in preferences and in a
 * file, and is read back from either.
 */
package com.galnovel.login.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.galnovel.ad.AdUtils;
import com.galnovel.login.YanZhengActivity;
import com.galnovel.login.beans.EditInfoBean;
import com.galnovel.login.beans.UserBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class UserInfoUtils {
	
	//用户信息，包括用户名，用户id等信息，保存在sharepreference里
	public static UserBean sUserInfo = new UserBean();
	
	//以下字段为sharepreference里的保存字段
	public static final String ID_KEY = "id_key";
	public static final String NAME_KEY = "name_key";
	public static final String EMAIL_KEY = "email_key";
	public static final String FACE_KEY = "face_key";
	public static final String AUTHCODE_KEY = "authcode_key";
	
	public static final String CITY_KEY = "city_key";
	public static final String MONEY_KEY = "money_key";
	public static final String POINTS_KEY = "points_key";
	
	public static final String LEVEL_KEY = "level_key";
	public static final String LEVELNAME_KEY = "levelname_key";
	public static final String UNREADMSG_KEY = "unread_key";
	public static final String LOGINTYPE_KEY = "logintype_key";
	
	/**
	 * These profile fields map to UserBean's public fields; when a key is absent the three ids
	 * default to -1 and the strings to empty.
	 */
	public static final String XINGZUOID_KEY = "infoxingzuoid_key";
	public static final String BIRTHDAY_KEY = "birthday_key";
	public static final String XINGBIE_KEY = "xingbie_key";
	public static final String XUEXING_KEY = "xuexing_key";
	public static final String QIANMING_KEY = "qianming_key";
	
	public static void userInfoInit(Context context){
		readUserInfo(context);
	}
	
	/**
	 * Posts a logout for uId, and the reply reaches hander as a LoginOutBean with what 1. Local
	 * data is not changed here; clearUserInfo does that.
	 */
	public static void loginOut(int uId,String uAuthCode,Handler hander){
		LoginOutResponseHandler httpResponseHandler = new LoginOutResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=logout");
		
		RequestParams params = new RequestParams(); 
		params.put("user_id",String.valueOf(uId));
		StringBuffer sbAuthCode = new StringBuffer(); 
		sbAuthCode.append(uId).append("@").append(uAuthCode);
		// auth_code is derived the same way as in userInfoUpdate: "<uId>@<uAuthCode>" passed
		// through PublicUtils.stringToMD5.
		params.put("auth_code",PublicUtils.stringToMD5(sbAuthCode.toString()));
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	/**
	 * Needs only the email; the reply reaches hander as a FindPwdBean with what 1.
	 */
	public static void findPwd(String uEmail,Handler hander){
		FindPwdResponseHandler httpResponseHandler = new FindPwdResponseHandler(hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=find_pwd");
		
		RequestParams params = new RequestParams(); 
		params.put("email",uEmail);
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	/**
	 * Every editable field is sent on each call, and the bean's edit type picks which ones carry
	 * real values. The same bean comes back to hander with what 0.
	 */
	public static void editInfo(int uId,String uAuthCode,EditInfoBean bean,Handler hander){
		EditInfoResponseHandler httpResponseHandler = new EditInfoResponseHandler(bean,hander);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=user_edit");
		
		RequestParams params = new RequestParams(); 
		
		params.put("user_id",String.valueOf(uId));
		StringBuffer sbAuthCode = new StringBuffer(); 
		sbAuthCode.append(uId).append("@").append(uAuthCode);
		params.put("auth_code",PublicUtils.stringToMD5(sbAuthCode.toString()));
		
		// Blank strings, and "-1" for the id-like fields, are the defaults for fields this edit
		// does not change; the switch below overwrites only its own ones.
		params.put("u_name","");
		params.put("u_oldpwd","");
		params.put("u_pwd","");
		params.put("u_repwd","");//新密码确认
		
		params.put("u_constellation","");//星座
		params.put("u_city","");//城市
		params.put("face","");
		params.put("u_xingzuo","-1");
		params.put("u_birthday","");
		params.put("u_xingbie","-1");
		params.put("u_xuexing","-1");
		params.put("u_qianming","");
		
		// Edit type 2, and any value without a case, sends only these defaults.
		switch(bean.getEditType()){
		case 0://昵称
			params.put("u_name",bean.getName());
			break;
			
		case 1://密码
			params.put("u_oldpwd",bean.getOldPwd());
			params.put("u_pwd",bean.getNewPwd());
			// The new password is sent twice, as u_pwd and u_repwd, so the confirmation always
			// matches.
			params.put("u_repwd",bean.getNewPwd());
			break;
			
		case 3://城市
			params.put("u_city",bean.getCity());
			break;
			
		case 4://头像
			try {
				params.put("face",bean.getFaceFile());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				params.put("face","");
			}
			break;
			
		case 5://签名
			params.put("u_qianming",bean.qianMing);
			break;
						
		case 6://星座、生日、性别、血型
			params.put("u_xingzuo",bean.xingzuo);
			params.put("u_birthday",bean.birthday);
			params.put("u_xingbie",bean.xingbie);
			params.put("u_xuexing",bean.xuexing);
			break;
			
		}
		// Only the face upload goes through HttpUtils.postSync; every other edit uses
		// HttpUtils.post.
		if(bean.getEditType() == 4){
			HttpUtils.postSync(strUrl.toString(), params,httpResponseHandler);
		}else{
			HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
		}
	}
	
	/**
	 * Missing keys fall back to id -1, level 1, login type LOGIN_SLEF, zero counters and empty
	 * strings. A fresh install therefore reads as logged out, because the auth code is empty.
	 */
	public static void readUserInfo(Context context){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		sUserInfo.setUserId(sharedPrefs.getInt(ID_KEY,-1));
		sUserInfo.setName(sharedPrefs.getString(NAME_KEY,""));
		sUserInfo.setEmail(sharedPrefs.getString(EMAIL_KEY,""));
		sUserInfo.setFace(sharedPrefs.getString(FACE_KEY,""));
		sUserInfo.setAuthCode(sharedPrefs.getString(AUTHCODE_KEY,""));
		sUserInfo.setCity(sharedPrefs.getString(CITY_KEY,""));
		sUserInfo.setUserMoney(sharedPrefs.getInt(MONEY_KEY,0));
		sUserInfo.setUserPoints(sharedPrefs.getInt(POINTS_KEY,0));
		sUserInfo.setLevel(sharedPrefs.getInt(LEVEL_KEY,1));
		sUserInfo.setLevelName(sharedPrefs.getString(LEVELNAME_KEY,""));
		sUserInfo.setUnReadMsg(sharedPrefs.getInt(UNREADMSG_KEY,0));
		sUserInfo.setLoginType(sharedPrefs.getInt(LOGINTYPE_KEY,LoginUtils.LOGIN_SLEF));
	
		
		sUserInfo.xingzuoId = sharedPrefs.getInt(XINGZUOID_KEY, -1);
		sUserInfo.birthday = sharedPrefs.getString(BIRTHDAY_KEY, "");
		sUserInfo.xingbieId = sharedPrefs.getInt(XINGBIE_KEY, -1);
		sUserInfo.xuexingId = sharedPrefs.getInt(XUEXING_KEY, -1);
		sUserInfo.qianming = sharedPrefs.getString(QIANMING_KEY, "");
		
		// PublicUtils.sUserId is kept equal to the loaded id, which is -1 when no user is stored.
		PublicUtils.sUserId = sUserInfo.getUserId();
		
		AdUtils.readMember(context);
	}
	
	public static void saveUserInfo(Context context){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Each key is written with its own edit() and commit(), so every put is committed before
		// the next one.
		sharedPrefs.edit().putInt(ID_KEY,sUserInfo.getUserId()).commit();
		sharedPrefs.edit().putString(NAME_KEY,sUserInfo.getName()).commit();
		sharedPrefs.edit().putString(EMAIL_KEY,sUserInfo.getEmail()).commit();
		sharedPrefs.edit().putString(FACE_KEY,sUserInfo.getFace()).commit();
		sharedPrefs.edit().putString(AUTHCODE_KEY,sUserInfo.getAuthCode()).commit();
		sharedPrefs.edit().putString(CITY_KEY,sUserInfo.getCity()).commit();
		sharedPrefs.edit().putInt(MONEY_KEY,sUserInfo.getUserMoney()).commit();
		sharedPrefs.edit().putInt(POINTS_KEY,sUserInfo.getUserPoints()).commit();
		sharedPrefs.edit().putInt(LEVEL_KEY,sUserInfo.getLevel()).commit();
		sharedPrefs.edit().putString(LEVELNAME_KEY,sUserInfo.getLevelName()).commit();
		sharedPrefs.edit().putInt(UNREADMSG_KEY,sUserInfo.getUnReadMsg()).commit();
		sharedPrefs.edit().putInt(LOGINTYPE_KEY,sUserInfo.getLoginType()).commit();
		
		sharedPrefs.edit().putInt(XINGZUOID_KEY, sUserInfo.xingzuoId).commit();
		sharedPrefs.edit().putString(BIRTHDAY_KEY, sUserInfo.birthday).commit();
		sharedPrefs.edit().putInt(XINGBIE_KEY, sUserInfo.xingbieId).commit();
		sharedPrefs.edit().putInt(XUEXING_KEY, sUserInfo.xuexingId).commit();
		sharedPrefs.edit().putString(QIANMING_KEY, sUserInfo.qianming).commit();
		
		PublicUtils.sUserId = sUserInfo.getUserId();
		
		AdUtils.saveMember(context);
	}
	
	public static void updateUserInfos(Context context){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Leaves id, name, email, face, auth code and city as stored; only the counters, level,
		// login type and profile fields are rewritten from sUserInfo.
		sharedPrefs.edit().putInt(MONEY_KEY,sUserInfo.getUserMoney()).commit();
		sharedPrefs.edit().putInt(POINTS_KEY,sUserInfo.getUserPoints()).commit();
		sharedPrefs.edit().putInt(LEVEL_KEY,sUserInfo.getLevel()).commit();
		sharedPrefs.edit().putString(LEVELNAME_KEY,sUserInfo.getLevelName()).commit();
		sharedPrefs.edit().putInt(UNREADMSG_KEY,sUserInfo.getUnReadMsg()).commit();
		sharedPrefs.edit().putInt(LOGINTYPE_KEY,sUserInfo.getLoginType()).commit();
		
		sharedPrefs.edit().putInt(XINGZUOID_KEY, sUserInfo.xingzuoId).commit();
		sharedPrefs.edit().putString(BIRTHDAY_KEY, sUserInfo.birthday).commit();
		sharedPrefs.edit().putInt(XINGBIE_KEY, sUserInfo.xingbieId).commit();
		sharedPrefs.edit().putInt(XUEXING_KEY, sUserInfo.xuexingId).commit();
		sharedPrefs.edit().putString(QIANMING_KEY, sUserInfo.qianming).commit();
		
		PublicUtils.sUserId = sUserInfo.getUserId();
		
		AdUtils.saveMember(context);
	}
	
	public static void clearUserInfo(Context context){
		// Resets memory only: preferences keep the old values until saveUserInfo runs, and name,
		// email, city and login type stay as they were. The empty auth code makes isLogined return
		// false at once.
		sUserInfo.setUserId(-1);
		sUserInfo.setFace("");
		sUserInfo.setAuthCode("");
		sUserInfo.setUserMoney(0);
		sUserInfo.setUserPoints(0);
		sUserInfo.setLevel(1);
		sUserInfo.setLevelName("");
		sUserInfo.setUnReadMsg(0);
		
		sUserInfo.xingzuoId = -1;
		sUserInfo.birthday = "";
		sUserInfo.xingbieId = -1;
		sUserInfo.xuexingId = -1;
		sUserInfo.qianming = "";
		
		// AdUtils.isMember is set to false in memory only.
		AdUtils.isMember = false;
	}
	
	public static boolean isLogined(){
		// Reads sUserInfo, so it follows clearUserInfo at once, even before anything is saved.
		if(!"".equals(sUserInfo.getAuthCode())){
			return true;
		}
		return false;
	}
	/**
	 * 验证是否登录了
	 * @param context
	 * @return
	 */
	public static boolean checkLogined(Context context){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads preferences, not sUserInfo, so after clearUserInfo without saveUserInfo this still
		// returns true while isLogined returns false.
		if(!"".equals(sharedPrefs.getString(AUTHCODE_KEY,""))){
			return true;
		}
		return false;
	}
	/**
	 * 检测登录用户id是否与传入的id一样
	 * @param context
	 * @param uId
	 * @return
	 */
	public static boolean checkIsUserId(Context context,int uId){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Compares with the id in preferences; when no user is stored, the default -1 matches only
		// a uId of -1.
		if(sharedPrefs.getInt(ID_KEY,-1) == uId){
			return true;
		}
		return false;
	}
	
	//分享留赠奖励信息
	public static final String SHAREMISSION_REWARD_INFO = "sharemission_reward_info";
	public static void writeShareRewardInfo(Context context,String strRewardInfo){
		System.out.println("@@@--->>>writeShareRewardInfo-->>"+strRewardInfo);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The info goes to preferences first and then to a file at <getFilePath(context,
		// "databasesm")>/<package name>-smr_info.xml.
		sharedPrefs.edit().putString(SHAREMISSION_REWARD_INFO,strRewardInfo).commit();
		
		StringBuffer sbFileName = new StringBuffer("");
		sbFileName.append("smr_info.xml");
		StringBuffer sbFilePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		sbFilePath.append(File.separator).append(context.getPackageName()).append("-").append(sbFileName.toString());
		PublicUtils.writeFile(sbFilePath.toString(), strRewardInfo, false);
	}
	
	public static String readShareRewardInfo(Context context){
		StringBuffer sbFileName = new StringBuffer("");
		sbFileName.append("smr_info.xml");
		StringBuffer sbFilePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		sbFilePath.append(File.separator).append(context.getPackageName()).append("-").append(sbFileName.toString());
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String strRewardInfo = sharedPrefs.getString(SHAREMISSION_REWARD_INFO,"");
		System.out.println("@@@--->>>readShareRewardInfo from bendi-->>"+strRewardInfo);
		// Preferences win: only an empty stored value falls back to the file copy, so the info is
		// still found while the file remains.
		if("".equals(strRewardInfo)||strRewardInfo.length()<=0){
			strRewardInfo = PublicUtils.readFile(sbFilePath.toString());
			System.out.println("@@@--->>>readShareRewardInfo from sdcard-->>"+strRewardInfo);
		}
		return strRewardInfo;
	}
	
	
	public static boolean isRewarded(Context context){
		String strRewardInfo = readShareRewardInfo(context);
		// Any non-empty info, from either copy, counts as rewarded.
		if("".equals(strRewardInfo)||strRewardInfo.length()<=0){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Posts the reward check with auth_code built from "<uId>@<token>" like the other requests,
	 * plus the device tag and rewarderId. The reply goes to hander through YanZhengHandler.
	 */
	public static void yanZheng(Context context,int uId,String token,int rewarderId,Handler handler){
		YanZhengHandler httpResponseHandler = new YanZhengHandler(handler);
		
		StringBuffer strUrl = new StringBuffer("http://");
		strUrl.append(HttpUtils.sDomainName).append("/?main_page=mission_reward");
		
		RequestParams params = new RequestParams(); 
		params.put("user_id",String.valueOf(uId));
		StringBuffer sbAuthCode = new StringBuffer(); 
		sbAuthCode.append(uId).append("@").append(token);
		params.put("auth_code",PublicUtils.stringToMD5(sbAuthCode.toString()));
		
		params.put("device_tag",PublicUtils.getDeviceTag(context));
		params.put("rewarder_id",rewarderId);
		HttpUtils.post(strUrl.toString(), params,httpResponseHandler);
	}
	
	/**
	 * Starts YanZhengActivity with startActivity, so no result comes back to the caller.
	 */
	public static void gotoYanZheng(Context context){
		Intent intent = new Intent();
		intent.setClass(context, YanZhengActivity.class);
		context.startActivity(intent);
	}
}
