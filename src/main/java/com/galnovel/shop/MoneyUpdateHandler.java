/*
 * Receives the response to the balance-update POST from ShopUtils.updateMoney. On success it
 * parses the XML into a MoneyInfo, which updates the global balance, and then saves user info.
 */
package com.galnovel.shop;

import android.content.Context;

import com.galnovel.login.utils.UserInfoUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MoneyUpdateHandler extends AsyncHttpResponseHandler {
	private final Context context;
	
	MoneyUpdateHandler(Context cont) {
		super();
		this.context = cont;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] resp,
			Throwable h) {
		MoneyInfo info = new MoneyInfo();
		info.setStatus("-1");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
		MoneyInfo info = new MoneyInfo();
		// Parsing has to come first so that saveUserInfo stores the new u_money value.
		info.analyseBean(resp);
		//保存用户信息
     	UserInfoUtils.saveUserInfo(context);
	}
}
