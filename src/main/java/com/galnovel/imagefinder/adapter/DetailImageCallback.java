/*
 * Called by the image loader when a grid cell's image is ready. It rebuilds the cell's tag from
 * the position and sets the drawable as the background of the matching ImageView. If the cell was
 * reused for another position, no view matches and the image is dropped.
 */
package com.galnovel.imagefinder.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class DetailImageCallback implements PublicImageLoader.ImageCallback {

	final DetailGridAdapter adapter;
	DetailImageCallback(DetailGridAdapter adapter) {
		this.adapter = adapter;
	}
  	
	@Override
	public void imageLoaded(int position, Drawable imageDrawable,
			String tag) {
  		ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(adapter.buildViewTag(position));
		if (imageView != null && imageDrawable != null) {
			imageView.setBackgroundDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int position, String url,
			String drawTag) {
	}
}
