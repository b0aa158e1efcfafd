/*
 * Whenever a broadcast arrives, creates a WeChat API object without an app id and registers the
 * app id from PublicUtils with it.
 */
package com.galnovel.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovel.publicutils.PublicUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(PublicUtils.WEIXIN_APPID);
	}
}
