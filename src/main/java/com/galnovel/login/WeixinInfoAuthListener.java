/*
 * Delivers WeChat callback data to the activity. A non-null map goes to handleOauthResult under
 * code 4, a null map or an error posts message 2, and a cancel posts message 3.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: WeixinInfoAuthListener
 * @Description: WeChat oauth info listener
 */
class WeixinInfoAuthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	WeixinInfoAuthListener(LoginFatherActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// Code 4 differs from the 2 and 5 passed by AccountAuthListener and AuthResultListener, so
		// handleOauthResult receives a distinct value for this source.
		if (data != null) {
			System.out.println("@@@-->>getWeiXinInfo-->onComplete");
			activity.handleOauthResult(4, handler, data);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
	}
}
