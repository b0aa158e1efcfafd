/*
 * Image-loader callback for WishListAdapter: once a drawable arrives, it puts it on the list
 * ImageView whose tag equals buildImageKey for that type.
 */
package com.galnovel.wish;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class WishListImageCallback implements PublicImageLoader.ImageCallback
{
	final WishListAdapter adapter;
	WishListImageCallback(WishListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void imageLoaded(int type, Drawable imageDrawable,
			String imageUrl) 
	{
		// When no row currently carries that tag, findViewWithTag returns null and the image is
		// dropped.
		final ImageView imageView = (ImageView)adapter.listView.findViewWithTag(adapter.buildImageKey(type));
		if(imageView != null && imageDrawable != null)
		{
			imageView.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void loadProgress(int progress, String key, String path) 
	{
	}
}
