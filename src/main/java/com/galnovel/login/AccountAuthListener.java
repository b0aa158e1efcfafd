/*
 * Relays a third-party authorization result to the activity and its handler. A completion with a
 * non-null data map goes to handleOauthResult with code 2, an error posts empty message 2 and a
 * cancel posts message 3. A completion with a null map sends nothing, so the handler never hears
 * of that case.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: AccountAuthListener
 * @Description: Account oauth auth listener
 */
class AccountAuthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	AccountAuthListener(LoginFatherActivity activity, Handler handler) {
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
			activity.handleOauthResult(2, handler, data);
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
	}
}
