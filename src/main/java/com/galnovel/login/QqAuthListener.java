/*
 * Handles the QQ authorization outcome. A completion with a non-null map calls getQQInfo with the
 * same handler, while a null map posts message 2. An error posts 2 and a cancel posts 3, and both
 * are also printed to standard output.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: QqAuthListener
 * @Description: QQ oauth auth listener
 */
class QqAuthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	QqAuthListener(LoginFatherActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// Only the map's presence is checked; its contents are not passed on.
		if (data != null) {
			activity.getQQInfo(handler);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
		System.out.println("@@@-->>qq  onError->>" + t.getMessage());
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
		System.out.println("@@@-->>qq  onCancel");
	}
}
