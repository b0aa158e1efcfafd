/*
 * Forwards authorization callbacks to the activity and its handler. A completion with a non-null
 * map calls handleOauthResult with code 5, an error posts empty message 2 and a cancel posts 3. A
 * completion with a null map sends no message at all.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: AuthResultListener
 * @Description: oauth result listener
 */
class AuthResultListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	AuthResultListener(LoginFatherActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		if (data != null) {
			activity.handleOauthResult(5, handler, data);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
	}
}
