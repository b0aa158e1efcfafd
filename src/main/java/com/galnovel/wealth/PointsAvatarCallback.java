/*
 * Shows the user's avatar on the points screen once the image loader delivers it. It toggles
 * between a rounded avatar view and a placeholder image view so that only one of them is visible.
 */
package com.galnovel.wealth;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

class PointsAvatarCallback implements PublicImageLoader.ImageCallback {
	final PointsActivity activity;
	private final RoundedImageView avatarView;
	private final ImageView placeholderView;
	
	PointsAvatarCallback(final PointsActivity activity, final RoundedImageView avatarView, final ImageView view) {
		this.activity = activity;
		this.avatarView = avatarView;
		placeholderView = view;
	}
	
	@Override
	public void imageLoaded(int postion, final Drawable imageDrawable, String imageUrl) {
		if (avatarView != null && imageDrawable != null) {
			// Extracting the bitmap requires the loader to hand back a BitmapDrawable.
			avatarView.setImageBitmap(((BitmapDrawable) imageDrawable).getBitmap());
			avatarView.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the placeholder's space in the layout, so swapping
			// views does not shift other views.
			placeholderView.setVisibility(View.INVISIBLE);
		}
		else {
			// A null drawable hides the avatar and shows the placeholder instead.
			avatarView.setVisibility(View.INVISIBLE);
			placeholderView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
