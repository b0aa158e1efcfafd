/*
 * Image-loader callback for the screenshot images on the detail screen. It applies a drawable only
 * to the view in imageList whose tag matches the one rebuilt from position and tag.
 */
package com.galnovel.adbyzyy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class DetailTagImageCallback implements PublicImageLoader.ImageCallback {

	final AdDetailActivity.ScreenshotAdapter holder;
	DetailTagImageCallback(AdDetailActivity.ScreenshotAdapter holder){
		super();
		this.holder = holder;
	}
	@Override
	public void imageLoaded(int position, Drawable drawable, String tag) {
		StringBuffer builder = new StringBuffer();
		// The view must carry exactly this string. For example, position 2 with tag "a.png" looks
		// for "adbyzyydetail2a.png". If no view has it when the load finishes, the image is
		// dropped.
		builder.append("adbyzyydetail").append(position).append(tag);
		ImageView imageView = (ImageView)this.holder.activity.imageList.findViewWithTag(builder.toString());
		if(imageView != null && drawable != null)
			imageView.setBackgroundDrawable(drawable);
	}

	@Override
	public void loadProgress(int position, String tag, String progress) {
		
	}

	
}
