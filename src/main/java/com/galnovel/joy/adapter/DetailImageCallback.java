/*
 * Receives finished avatar loads from the image loader and paints each one onto the avatar view
 * whose tag still equals the adapter's key for that position.
 */
package com.galnovel.joy.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class DetailImageCallback implements PublicImageLoader.ImageCallback{
	final JoyDetailListAdapter adapter;
	DetailImageCallback(JoyDetailListAdapter adapter)
	{
		this.adapter=adapter;
	}
	public void imageLoaded(int position, Drawable imageCache,
			String addInfo) {
		
		// If the row was scrolled away or rebound to another item, the key no longer matches,
		// findViewWithTag returns null and the drawable is dropped.
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(adapter.buildImageKey(position));
		if (imageCache!=null&&imageView != null) {
			imageView.setImageDrawable(imageCache);
		}
	}

	public void loadProgress(int position, String addInfo,String progressInfo) {
		
	}
}
