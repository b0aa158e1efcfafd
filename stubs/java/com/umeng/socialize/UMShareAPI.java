package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for UMeng social's sign-in: no platform app is installed here, so every request reports that error. */
public class UMShareAPI {
	private static final UMShareAPI sInstance = new UMShareAPI();

	public static UMShareAPI get(Activity activity) {
		return sInstance;
	}

	/**
	 * Empty here; UMeng passes the result on to the platform's handler, which then calls the
	 * listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		notInstalled(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		notInstalled(platform, 2, listener);
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		notInstalled(platform, 1, listener);
	}

	private void notInstalled(SHARE_MEDIA platform, int action, UMAuthListener listener) {
		listener.onError(platform, action, new IllegalStateException(platform + " is not installed"));
	}
}
