/*
 * Puts a finished image into the matching row of the list owned by XWPingLunListAdapter, and
 * ignores progress reports.
 */
package com.galnovel.fortunenewxinwen;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class PingLunImageCallback implements PublicImageLoader.ImageCallback {
	final XWPingLunListAdapter adapter;

	PingLunImageCallback(XWPingLunListAdapter xwPingLunListAdapter) {
		adapter = xwPingLunListAdapter;
	}

	@Override
	public void loadProgress(int progress, String url, String msg) {
	}

	@Override
	public void imageLoaded(int error, Drawable imageDrawable, String imageUrl) {
		// The error argument goes to adapter.getImageKey, and the result is used as a view tag. If
		// no view in the list carries that tag, or no drawable arrived, nothing is changed.
		ImageView imageViewByTag = (ImageView) (adapter.listView
				.findViewWithTag(adapter.getImageKey(error)));
		if (imageViewByTag != null && imageDrawable != null) {
			imageViewByTag.setImageDrawable(imageDrawable);
		}
	}

}
