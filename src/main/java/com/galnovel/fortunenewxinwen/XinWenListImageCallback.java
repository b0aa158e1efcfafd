/*
 * Puts a finished image into the matching row of XinWenListAdapter's list, and ignores progress
 * reports.
 */
package com.galnovel.fortunenewxinwen;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class XinWenListImageCallback implements PublicImageLoader.ImageCallback {

	final XinWenListAdapter adapter;

	XinWenListImageCallback(XinWenListAdapter xinWenListAdapter) {
		adapter = xinWenListAdapter;
	}

	@Override
	public void loadProgress(int progress, String url, String msg) {
	}

	@Override
	public void imageLoaded(int error, Drawable imageDrawable, String imageUrl) {
		// The error argument goes to adapter.getImageKey, and the result is the tag that is
		// searched for. If no view in the list carries it, or the drawable is null, the row is
		// left unchanged.
		ImageView imageViewByTag = (ImageView) (adapter.listView
				.findViewWithTag(adapter.getImageKey(error)));
		if (imageViewByTag != null && imageDrawable != null) {
			imageViewByTag.setImageDrawable(imageDrawable);
		}
	}

}
