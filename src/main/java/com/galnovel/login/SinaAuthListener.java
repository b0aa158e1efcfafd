/*
 * Handles the Sina authorization outcome. A completion with a non-null map calls getSinaInfo with
 * the same handler, and a null map posts message 2. An error posts 2 and a cancel posts 3, both
 * also printed to standard output.
 */
package com.galnovel.login;

import android.os.Handler;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ClassName: SinaAuthListener
 * @Description: Sina oauth auth listener
 */
class SinaAuthListener implements UMAuthListener {

	final LoginFatherActivity activity;

	private final Handler handler;

	SinaAuthListener(LoginFatherActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// Only the map's presence counts here; its entries are not forwarded to the activity.
		if (data != null) {
			activity.getSinaInfo(handler);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
		System.out.println("@@@-->>sina  onError->>" + t.getMessage());
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		handler.sendEmptyMessage(3);
		System.out.println("@@@-->>sina  onCancel");
	}
}
