package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for UMeng social's share panel: it lists the platforms to share to; no platform app is installed
 * here, so choosing one reports that error to the callback, and closing the panel reports a cancel.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] platforms = {};
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
		return this;
	}

	/**
	 * The text is ignored here, as are the title, target URL and media below; UMeng puts them in
	 * the shared content.
	 */
	public ShareAction withText(String text) {
		return this;
	}

	public ShareAction withTitle(String title) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> callback.onError(platforms[which],
				new IllegalStateException(platforms[which] + " is not installed")))
				.setOnCancelListener(dialog -> callback.onCancel(null)).show();
	}
}
