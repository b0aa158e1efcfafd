/*
 * Sets a loaded avatar image on the RoundedImageView given at construction and ignores progress
 * reports. When the view or the drawable is null nothing changes, and the error and URL arguments
 * are not read.
 */
package com.galnovel.fortunenewxinwen;

import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

class XinWenAvatarImageCallback implements PublicImageLoader.ImageCallback {
	final XinWenActivity activity;

	private final RoundedImageView avatarView;

	XinWenAvatarImageCallback(XinWenActivity activity,
			RoundedImageView headerView3) {
		this.activity = activity;
		this.avatarView = headerView3;
	}

	@Override
	public void loadProgress(int progress, String url, String msg) {
	}

	@Override
	public void imageLoaded(int error, Drawable imageDrawable, String imageUrl) {
		if (avatarView != null && imageDrawable != null) {
			avatarView.setImageDrawable(imageDrawable);
		}
	}

}
