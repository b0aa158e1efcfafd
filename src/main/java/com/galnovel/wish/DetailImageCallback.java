/*
 * Image-loader callback for DetailListAdapter: once a drawable arrives, it puts it on the row
 * ImageView whose tag equals the adapter's key for that type.
 */
package com.galnovel.wish;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class DetailImageCallback implements PublicImageLoader.ImageCallback
{
	final DetailListAdapter adapter;
	DetailImageCallback(DetailListAdapter adapter)
	{
		this.adapter = adapter;
	}
	@Override
	public void imageLoaded(int type, Drawable imageDrawable,
			String imageUrl) 
	{
		// findViewWithTag returns null when no row in the list currently carries that key, so both
		// the view and the drawable are checked before use.
		final ImageView imageView = (ImageView)adapter.listView.findViewWithTag(adapter.getImageKey(type));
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
