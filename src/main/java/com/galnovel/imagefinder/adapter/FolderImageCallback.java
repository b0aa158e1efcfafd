/*
 * Called by the image loader when a folder's cover image is ready. It rebuilds the row's tag from
 * the position and sets the drawable as the background of the matching ImageView. If the row was
 * reused for another position, no view matches and the image is dropped.
 */
package com.galnovel.imagefinder.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class FolderImageCallback implements PublicImageLoader.ImageCallback {
	final FolderListAdapter adapter;
	FolderImageCallback(FolderListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoaded(int position, Drawable imageDrawable,
			String tag) {
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(adapter.buildViewTag(position));
		if (imageView != null && imageDrawable != null) {
			imageView.setBackgroundDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int position, String url,
			String drawTag) {
	}
}
