/*
 * Builds and posts the request that asks the server for a WeChat payment order; the reply reaches
 * the given Handler through OrderResponseHandler.
 */
package com.galnovel.wxpay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.galnovel.publicutils.HttpUtils;
import com.loopj.android.http.RequestParams;

/**
 * 微信支付工具方法类
 * 
 */
public class WXPayUtils
{
	// ------------------------STATIC AREA-----------------------------

	/**
	 * 创建微信支付订单
	 * 
	 * @param userId
	 * @param purchaseId
	 * @param buyItemId
	 * @param handler
	 */
	public static void createOrder(Context context, int userId, int purchaseId, int buyItemId, boolean directly,
			String payType, Handler handler)
	{
		OrderResponseHandler rspHandler = new OrderResponseHandler(directly, purchaseId, buyItemId, handler);

		StringBuffer api = new StringBuffer("http://");
		api.append(HttpUtils.sDomainName);

		// The directly flag picks one of the two server pages, and it is also handed back inside
		// the resulting order.
		if (directly)
		{
			api.append("/?main_page=pay_addwxorder_buy");
		}
		else
		{
			api.append("/?main_page=pay_addwxorder");
		}
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		params.put("paytype", payType);
		params.put("purchaseid", String.valueOf(purchaseId));
		params.put("purchaseitemid", String.valueOf(buyItemId));

		//Add channel 
		try
		{
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

			// If the meta-data bundle is absent or the lookup throws, the exception is printed and
			// the order is still posted without a channel parameter.
			String channel = ai.metaData.getString("UMENG_CHANNEL");
			params.put("channel", channel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		HttpUtils.post(api.toString(), params, rspHandler);
	}
}
