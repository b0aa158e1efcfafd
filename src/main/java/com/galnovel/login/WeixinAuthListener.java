/*
 * Handles the WeChat authorization outcome. A completion with a non-null map prints a success line
 * and calls getWeiXinInfo with the same handler, and a null map posts message 2. An error posts 2
 * and a cancel posts 3, both also printed.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: WeixinAuthListener
 * @Description: WeChat oauth auth listener
 */
class WeixinAuthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	WeixinAuthListener(LoginFatherActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// Only the map's presence is checked; its contents are not passed on.
		if (data != null) {
			System.out.println("@@@-->>授权成功");
			activity.getWeiXinInfo(handler);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
		System.out.println("@@@-->>weixin  onError->>" + t.getMessage());
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
		System.out.println("@@@-->>weixin  onCancel");
	}
}
