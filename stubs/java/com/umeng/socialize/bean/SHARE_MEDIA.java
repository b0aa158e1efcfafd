package com.umeng.socialize.bean;

/** Stand-in for UMeng social's platforms: the ones the app signs in with. */
public enum SHARE_MEDIA {
	SINA, QQ, WEIXIN
}
