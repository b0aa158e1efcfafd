/*
 * Called by the image loader when a picker thumbnail is ready. It rebuilds the thumbnail's tag
 * from the position and sets the drawable as the background of the matching ImageView. If that
 * item has changed position or left the strip, no view matches and the image is dropped.
 */
package com.galnovel.imagefinder.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class PickerImageCallback implements PublicImageLoader.ImageCallback {
	final ImagePickerAdapter adapter;
	PickerImageCallback(ImagePickerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoaded(int position, Drawable imageDrawable,
			String tag) {
		ImageView imageView = (ImageView) adapter.adapterView.findViewWithTag(adapter.buildViewTag(position));
		if (imageView != null && imageDrawable != null) {
			imageView.setBackgroundDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int position, String url,
			String drawTag) {
	}
}
