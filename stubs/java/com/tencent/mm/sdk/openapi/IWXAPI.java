package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's API handle (a billing stand-in): no WeChat app is installed here. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
