/*
 * Static helpers for the two-step purchase. prepareBuy posts a buy_info request whose reply comes
 * back through prepareBuyOver as a BuyInfoBean message, and buy posts a user_buy request whose
 * reply arrives as a BuyBean message. isBuy and updateBuy keep a local record of completed whole
 * purchases in the default SharedPreferences under BUY_KEY, as a string list of "userId-buyId"
 * keys.
 */
package com.galnovel.buy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BuyUtils {

	public static final String BUY_KEY = "buy_key";
	
	public static boolean isBuy(Context context, int buyId){
		
		// For user 42 and buyId 7 the key is "42-7", so records are kept per user.
		StringBuffer buffer = new StringBuffer();
		buffer.append(UserInfoUtils.sUserInfo.getUserId()).append("-").append(buyId);
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<String> keyList = PublicUtils.getPreStringList(sharedPreferences, BUY_KEY);
		if(keyList.contains(buffer.toString())){
			return true;
		}
		return false;
	}
	
	public static void updateBuy(Context context, int buyId){
		StringBuffer buffer = new StringBuffer();
		buffer.append(UserInfoUtils.sUserInfo.getUserId()).append("-").append(buyId);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<String> keyList = PublicUtils.getPreStringList(sharedPreferences, BUY_KEY);
		// Adds only when absent, so this method never creates duplicates, and the list is written
		// back only when it changes.
		if(!keyList.contains(buffer.toString())){
			keyList.add(buffer.toString());
			PublicUtils.setPreStringList(sharedPreferences, BUY_KEY, keyList);
		}
	}
	
	public static void prepareBuyOver(Handler handler, byte[] responseBody, boolean ret, boolean isBenDi, int buyId, int itemId, boolean directly){
		
		BuyInfoBean bean = new BuyInfoBean(buyId, itemId, isBenDi, directly);
		// ret false means the HTTP call failed, so the bean is not parsed and gets status "-1".
		// Either way exactly one message with what BuyInfoBean.TAG reaches the handler.
		if(ret){
			bean.analyseBean(responseBody);
		}else{
			bean.setStatus("-1");
		}
		handler.sendMessage(handler.obtainMessage(BuyInfoBean.TAG, bean));
	}
	
	public static void prepareBuy(Context context, int userId, int buyId, int itemId, boolean directly, Handler handler){
		BuyInfoResponseHandler responseHandler = new BuyInfoResponseHandler(handler, buyId, itemId, directly);
		StringBuffer buffer = new StringBuffer();
		// The URL is built from HttpUtils.sDomainName at call time, over plain http.
		buffer.append("http://").append(HttpUtils.sDomainName).append("/?main_page=buy_info");
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", String.valueOf(userId));
		requestParams.put("buy_id", String.valueOf(buyId));
		requestParams.put("buyitem_id", String.valueOf(itemId));
		
		HttpUtils.post(buffer.toString(), requestParams, responseHandler);
	}
	
	public static void buy(int userId, String authCode, int buyId, int itemId, boolean directly, Handler handler){
		BuyResponseHandler responseHandler = new BuyResponseHandler(buyId, itemId, handler);
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://").append(HttpUtils.sDomainName).append("/?main_page=user_buy");
		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", String.valueOf(userId));
		
		// the server expects the MD5 of "userId@authCode"
		StringBuffer authCodeBuffer = new StringBuffer();
		authCodeBuffer.append(userId).append("@").append(authCode);
		requestParams.put("auth_code", PublicUtils.stringToMD5(authCodeBuffer.toString()));
		requestParams.put("buy_id", String.valueOf(buyId));
		requestParams.put("buyitem_id", String.valueOf(itemId));
		// The directly flag is sent as 1 or 0.
		requestParams.put("is_directly", directly ? 1 : 0);
		
		HttpUtils.post(buffer.toString(), requestParams, responseHandler);
	}
}
