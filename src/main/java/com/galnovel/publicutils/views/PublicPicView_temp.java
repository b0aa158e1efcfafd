/*
 * Shows an image through the shared image loader, fitted to the screen width minus a margin on
 * each side. loadImage asks the loader for a drawable, passing a callback bound to this view and
 * its image view. A null result, or a null URL, shows the no-picture drawable instead. recycle
 * passes the same URL key to the loader's recycle.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

public class PublicPicView_temp extends LinearLayout
{
	private Context context = null;
	/**
	 * Empty until the first load, which lets recycle skip a view that never loaded anything.
	 */
	private String imageUrl = "";
	
	public PublicPicView_temp(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setup(context);
	}
	
	public PublicPicView_temp(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup(context);
	}
	
	public PublicPicView_temp(Context context)
	{
		super(context);
		setup(context);
	}
	
	public void loadImage(String imageUrl)
	{
		this.imageUrl = imageUrl;
		ImageView imageView = (ImageView)findViewById(R.id.pic_view);
		if(imageUrl != null)
		{
			// The last argument, this.imageUrl, was just set to this same URL.
			Drawable drawable = PublicUtils.getImageLoader(context).loadDrawable(0, imageUrl, new PicViewImageCallback(this, imageView), false, this.imageUrl);
			if(null == drawable)
			{
				applyDrawable(imageView, getResources().getDrawable(R.drawable.public_nopic), true);
			}
			else
			{
				applyDrawable(imageView, drawable, true);
			}
		}
		else
		{
			applyDrawable(imageView, getResources().getDrawable(R.drawable.public_nopic), true);
		}
	}
	
	private void setup(Context context)
	{
		this.context = context;
		addView(LayoutInflater.from(context).inflate(R.layout.public_picview, null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setImageViewListener(OnClickListener listener)
	{
		ImageView imageView = (ImageView)findViewById(R.id.pic_view);
		imageView.setOnClickListener(listener);
	}
	
	public void recycle()
	{
		// Null or empty means nothing was requested, so there is nothing to hand back.
		if(imageUrl!= null && !"".equals(imageUrl))
		{
			PublicUtils.getImageLoader(context).recycle(imageUrl);
		}
	}
	
	final void applyDrawable(ImageView imageView, Drawable drawable, boolean fitWidth)
	{
		if(imageView != null && drawable != null)
		{
			int height = drawable.getMinimumHeight();
			int width = drawable.getMinimumWidth();
			
			if(height > 0 && width > 0)
			{
				if(fitWidth)
				{
					// Example: a 1080px screen and a 40px margin dimension give 1000; a 500x300
					// image then becomes 1000x600.
					int targetWidth = PublicUtils.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.public_15) * 2;
					height = (int)(((float)(height))/width*targetWidth);
					width = targetWidth;
				}
				// Scaling can truncate the height to 0 for very wide images; then only the
				// background is set.
				if(width > 0 && height > 0)
				{
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					imageView.setLayoutParams(params);
					
					imageView.setBackgroundDrawable(drawable);
				}
				else
				{
					imageView.setBackgroundDrawable(drawable);
				}
				
			}
			else
			{
				imageView.setBackgroundDrawable(drawable);
			}
		}
	}
}
