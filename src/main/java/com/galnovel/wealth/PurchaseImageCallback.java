/*
 * Image loader callback for purchase list rows. It looks up the row's ImageView by the tag that
 * getImageKey returns for the position, and sets the loaded image as that view's background.
 */
package com.galnovel.wealth;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class PurchaseImageCallback implements PublicImageLoader.ImageCallback {
	final PurchaseListAdapter adapter;

	PurchaseImageCallback(final PurchaseListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoaded(final int postion, final Drawable imageDrawable, final String imageUrl) {
		String tag = adapter.getImageKey(postion);
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(tag);
		// Null when no view in the list currently has that tag, so a late image is dropped.
		if (imageView != null && imageDrawable != null) {
			// As a background the drawable is stretched to the view's bounds rather than scaled as
			// image content.
			imageView.setBackgroundDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int postion, String currentSize, String totalSize) {
		
	}

}
