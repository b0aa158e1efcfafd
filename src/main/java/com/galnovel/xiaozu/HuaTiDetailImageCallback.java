/*
 * Image-loader callback that puts a loaded image into one ImageView of the detail screen and
 * ignores progress reports.
 */
package com.galnovel.xiaozu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class HuaTiDetailImageCallback implements PublicImageLoader.ImageCallback
{
	final HuaTiDetailActivity activity;
	
	private final ImageView imageView;
	
	HuaTiDetailImageCallback(HuaTiDetailActivity aActivity, ImageView aImageView)
	{
		this.activity = aActivity;
		this.imageView = aImageView;
	}
	
	@Override
	public void imageLoaded(int itemId, Drawable imageDrawable, String imageUrl)
	{
		if (imageView != null)
		{
			// A null view or drawable leaves the view unchanged; a non-null drawable must be a
			// BitmapDrawable because of the cast below.
			if (imageDrawable != null)
			{
				imageView.setImageBitmap(((BitmapDrawable)imageDrawable).getBitmap());
			}
		}
	}

	@Override
	public void loadProgress(int itemId, String url, String path)
	{
	}
}
