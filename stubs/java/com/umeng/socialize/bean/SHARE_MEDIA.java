package com.umeng.socialize.bean;

/** Stand-in for UMeng social's platforms: the ones the app signs in with and shares to. */
public enum SHARE_MEDIA {
	SINA, QQ, WEIXIN, WEIXIN_CIRCLE, QZONE
}
