/*
 * Image loader callback that shows a downloaded avatar in the rank screen's rounded image view, or
 * the default no-author picture when no drawable arrives.
 */
package com.galnovel.wealth;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

class RankAvatarCallback implements PublicImageLoader.ImageCallback {
	final RankActivity activity;
	private final RoundedImageView avatarView;
	
	RankAvatarCallback(final RankActivity activity, final RoundedImageView avatarView) {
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
			// Reached on a null drawable, so a failed load shows the placeholder icon.
			avatarView.setImageResource(R.drawable.public_noauthorpic_icon);
		}
		
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
