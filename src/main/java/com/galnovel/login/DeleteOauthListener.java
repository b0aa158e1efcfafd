/*
 * Receives the outcome of removing a third-party authorization and only prints which callback
 * fired. It sends no handler message and calls nothing on the activity, so success, failure and
 * cancel all leave the screen unchanged.
 */
package com.galnovel.login;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: DeleteOauthListener
 * @Description: Delete oauth binding listener
 */
class DeleteOauthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	DeleteOauthListener(LoginFatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		System.out.println("@@@deleteOauth-->>onError");
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		System.out.println("@@@deleteOauth-->>onComplete");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		System.out.println("@@@deleteOauth-->>onCancel");
	}
}
