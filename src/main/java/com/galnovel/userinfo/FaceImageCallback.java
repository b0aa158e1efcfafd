/*
 * Receives the result of an avatar load and switches between the rounded avatar view and the
 * no-avatar placeholder, so one of the two is visible after each result.
 */
package com.galnovel.userinfo;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

/**
 * 头像
 *
 */
class FaceImageCallback implements PublicImageLoader.ImageCallback{

	final OtherUserInfoActivity activity;
	
	private final RoundedImageView faceView;
	
	private final ImageView noFaceView;
	
	FaceImageCallback(
			OtherUserInfoActivity activity,
			RoundedImageView faceView,
			ImageView noFaceView){
		this.activity = activity;
		this.faceView = faceView;
		this.noFaceView = noFaceView;
	}
	
	@Override
	public void loadProgress(int pos, String url, String progress) {

	}

	@Override
	public void imageLoaded(int pos, Drawable imageDrawable, String url) {
		// The drawable must be a BitmapDrawable because its bitmap is extracted; a null drawable
		// hides the avatar and shows the placeholder instead.
		if((faceView != null) && (imageDrawable != null)){
			faceView.setImageBitmap(((BitmapDrawable)imageDrawable).getBitmap());
			faceView.setVisibility(View.VISIBLE);
			noFaceView.setVisibility(View.INVISIBLE);
		}
		else{
			faceView.setVisibility(View.INVISIBLE);
			noFaceView.setVisibility(View.VISIBLE);
		}
	}
}
