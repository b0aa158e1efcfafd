/*
 * Image loader callback that puts a downloaded avatar into a rounded image view, or shows the
 * default no-author picture when no drawable arrives; progress updates are ignored.
 */
package com.galnovel.wealth;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

class MissionNewUserAvatarCallback implements PublicImageLoader.ImageCallback {
	final MissionNewUserActivity activity;
	private final RoundedImageView avatarView;
	
	MissionNewUserAvatarCallback(final MissionNewUserActivity activity, final RoundedImageView avatarView) {
		this.activity = activity;
		this.avatarView = avatarView;
	}

	@Override
	public void imageLoaded(final int postion, final Drawable imageDrawable, final String imageUrl) {
		if (avatarView != null && imageDrawable != null) {
			// The cast requires the loader to deliver a BitmapDrawable.
			avatarView.setImageDrawable((BitmapDrawable) imageDrawable);
		}
		else {
			// Reached when the drawable is null, so a failed load shows the placeholder icon.
			avatarView.setImageResource(R.drawable.public_noauthorpic_icon);
		}
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
