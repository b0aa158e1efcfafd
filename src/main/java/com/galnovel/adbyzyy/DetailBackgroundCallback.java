/*
 * Image-loader callback that puts a loaded picture on the detail screen as the background of one
 * fixed ImageView. When no drawable arrives, it falls back to a transparent color.
 */
package com.galnovel.adbyzyy;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class DetailBackgroundCallback implements PublicImageLoader.ImageCallback {

	private final ImageView view;
	final AdDetailActivity activity;
	DetailBackgroundCallback(AdDetailActivity activity,ImageView view){
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void imageLoaded(int position, Drawable drawable, String tag) {
		// A null drawable replaces the background with the transparent system color instead of
		// leaving the previous one.
		if(this.view != null && drawable != null){
			this.view.setBackgroundDrawable(drawable);
		}else{
			this.view.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(android.R.color.transparent)));
		}
	}

	/**
	 * Progress updates are ignored, since only the final image is used here.
	 */
	@Override
	public void loadProgress(int position, String tag, String progress) {
		
	}

	
}
