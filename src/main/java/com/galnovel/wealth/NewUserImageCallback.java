/*
 * Image loader callback for the new-user list. When an image arrives, it finds the row's ImageView
 * in the adapter's list by the tag that buildFaceKey makes from the position, and sets the
 * drawable on it.
 */
package com.galnovel.wealth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class NewUserImageCallback implements PublicImageLoader.ImageCallback {
	final MNewUserListAdapter adapter;
	
	NewUserImageCallback(final MNewUserListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoaded(final int postion, final Drawable imageDrawable, final String imageUrl) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(adapter.buildFaceKey(postion));
		// findViewWithTag gives null when no view in the list carries that tag, and then the image
		// is dropped.
		if (imageView != null && imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
		
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
