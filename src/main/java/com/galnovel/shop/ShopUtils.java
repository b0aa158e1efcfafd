/*
 * Opens the credits shop page for a logged-in user and refreshes the balance from the server.
 * openShop builds the shop URL from the saved user id and balance, starts CreditActivity with it
 * and installs the default listener; updateMoney posts the user id to the server.
 */
package com.galnovel.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.loopj.android.http.RequestParams;

public class ShopUtils {
	/**
	 * 在这个函数中直接启动积分商城网页
	 * */
	public static void openShop(Activity act, String productHelpId) {
		try {
			// A null or non-numeric id such as "abc" fails to parse and falls back to 0, which
			// adds no help id.
			int id = Integer.parseInt(productHelpId);
			openShop(act, id);
		} catch (Exception e) {
			e.printStackTrace();
			openShop(act, 0);
		}
	}
	
	
	/**
	 * 在这个函数中直接启动积分商城网页
	 * */
	public static void openShop(Activity act, int productHelpId) {
		// Not logged in: nothing is saved or opened, and no listener is set.
		if(!LoginUtils.checkLogined(act)) {
			return;
		}
		
		//保存用户信息
     	UserInfoUtils.saveUserInfo(act);
     	
     	Intent shopIntent = new Intent();
 		shopIntent.setClass(act, CreditActivity.class);
 		
 		StringBuffer shopUrlBuffer = new StringBuffer();
 		// Example: uid 42, balance 100 and help id 7 give
 		// .../?main_page=shop_jumper&uid=42&credits=100&shophelp_id=7.
 		shopUrlBuffer.append("http://");
 		shopUrlBuffer.append(HttpUtils.sDomainName);
 		shopUrlBuffer.append("/?main_page=shop_jumper");
 		shopUrlBuffer.append("&uid=").append(UserInfoUtils.sUserInfo.getUserId());
 		shopUrlBuffer.append("&credits=").append(UserInfoUtils.sUserInfo.getUserMoney());
 		//如果带有商品帮助ID，添加进来
 	 	if(productHelpId > 0) {
 	 		// Reached only for ids above zero; 0 and negative ids leave this parameter out.
 	 		shopUrlBuffer.append("&shophelp_id=").append(productHelpId);
 	 	}
 		
     	shopIntent.putExtra("url", shopUrlBuffer.toString());
     	act.startActivity(shopIntent);
     	// Static field, so each call replaces the listener left by any earlier shop opening.
     	CreditActivity.creditsListener = new DefaultCreditsListener(act);
	}
	
	/**
	 * 在这个函数中直接启动积分商城网页
	 * */
	public static void openShop(Activity act) {
		openShop(act, 0);
	}
	
	/**
	 * 更新积分信息
	 * */
	public static void updateMoney(Context context, int userId) {
		MoneyUpdateHandler getMoneyHandler = new MoneyUpdateHandler(context);
		
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append("http://");
		urlBuffer.append(HttpUtils.sDomainName);
		urlBuffer.append("/?main_page=user_moneyupdate");
		
		
		RequestParams params = new RequestParams();
		// The response goes to MoneyUpdateHandler rather than back to the caller.
		params.put("user_id", String.valueOf(userId));
		HttpUtils.post(urlBuffer.toString(),
				params,
				getMoneyHandler);
	}
}
