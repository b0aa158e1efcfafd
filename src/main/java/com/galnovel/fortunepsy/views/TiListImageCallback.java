/*
 * Receives finished image loads for TiListAdapter rows and sets each drawable on the ImageView
 * whose tag equals the adapter's key for that position. Progress reports are ignored.
 */
package com.galnovel.fortunepsy.views;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class TiListImageCallback implements PublicImageLoader.ImageCallback {
	final TiListAdapter adapter;
	TiListImageCallback(TiListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void imageLoaded(int position, Drawable imageDrawable,
			String tag) {
		// If the row has scrolled away or been reused under another key, no view matches and the
		// loaded image is dropped.
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(adapter.getItemKey(position));
		if (imageView != null && imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int position, String url,
			String drawTag) {
	}
}
