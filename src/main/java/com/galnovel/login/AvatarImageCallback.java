/*
 * Shows a downloaded avatar in a rounded image view and hides the placeholder. When no drawable
 * arrived, it shows the placeholder and a default round background instead. Progress updates are
 * ignored.
 */
package com.galnovel.login;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

/**
 * @ClassName: AvatarImageCallback
 * @Description: ImageLoader Callback
 */
class AvatarImageCallback implements PublicImageLoader.ImageCallback {

	final UserInfoActivity activity;

	private final RoundedImageView roundImageView;
	private final ImageView placeholderView;

	AvatarImageCallback(UserInfoActivity activity, RoundedImageView roundImageView, ImageView placeholderView) {
		this.activity = activity;

		this.roundImageView = roundImageView;
		this.placeholderView = placeholderView;
	}

	@Override
	public void loadProgress(int progress, String fileName, String downPath) {
		
	}

	@Override
	public void imageLoaded(int progress, Drawable imageDrawable, String imageUrl) {
		// The drawable must be a BitmapDrawable, because it is cast to one to get the bitmap.
		if (roundImageView != null && imageDrawable != null) {
			placeholderView.setVisibility( View.GONE);
			roundImageView.setImageBitmap(((BitmapDrawable) imageDrawable).getBitmap());
		} else {
			placeholderView.setVisibility( View.VISIBLE );
			roundImageView.setImageResource(R.drawable.public_round_bg);
		}
	}
}
