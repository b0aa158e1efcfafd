/*
 * Image loader callback for rank list rows. It finds the avatar ImageView by the tag that
 * getImageKey gives for the position and sets the loaded drawable on it.
 */
package com.galnovel.wealth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class RankImageCallback implements PublicImageLoader.ImageCallback {
	final RankListAdapter adapter;
	
	RankImageCallback(final RankListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoaded(final int postion, final Drawable imageDrawable, final String imageUrl) {
		ImageView avatarImageView = (ImageView) adapter.listView.findViewWithTag(adapter.getImageKey(postion));
		// Null when no visible view has that tag, in which case the image is dropped.
		if (avatarImageView != null && imageDrawable != null) {
			avatarImageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
