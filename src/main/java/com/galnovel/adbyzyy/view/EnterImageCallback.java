/*
 * Receives finished image loads for ADEnterView and applies them as the icon background.
 * imageLoaded rebuilds the "ADEnterView" plus URL tag set in handleMessage and searches the owner
 * for a view carrying it. A missing view or a null drawable leaves the current icon unchanged.
 */
package com.galnovel.adbyzyy.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class EnterImageCallback implements PublicImageLoader.ImageCallback {
	
	final ADEnterView owner;
	
	EnterImageCallback(ADEnterView owner) {
		this.owner = owner;
	}
	/**
	 * id //用于区分标识
	 */
	@Override
	public void loadProgress(int id, String completeUrl, String dest) {
	}
	/**
	 * id //用于区分标识
	 */
	@Override
	public void imageLoaded(int id, Drawable imageDrawable, String url) {
		StringBuffer viewTag = new StringBuffer();
		viewTag.append("ADEnterView").append(url);
		ImageView imageView = (ImageView )owner.findViewWithTag(viewTag.toString());
		if(imageView!=null && imageDrawable!=null) imageView.setBackgroundDrawable(imageDrawable);			
	}

}
