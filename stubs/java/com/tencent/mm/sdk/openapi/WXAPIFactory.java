package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's factory (a billing stand-in). There is no WeChat app here, so a
 * request is never delivered and no payment is ever made: the order stays unpaid.
 */
public class WXAPIFactory {
	/**
	 * The context and appId are ignored here, unlike the WeChat SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
