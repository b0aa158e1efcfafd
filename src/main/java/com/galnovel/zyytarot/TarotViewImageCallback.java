/*
 * Image loader callback that shows a loaded drawable in a TarotView's content view; progress
 * reports are ignored.
 */
package com.galnovel.zyytarot;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galnovel.publicutils.PublicImageLoader;

class TarotViewImageCallback implements PublicImageLoader.ImageCallback {

	final TarotView view ;
	TarotViewImageCallback(TarotView view){
		this.view = view ;
	}
	
	public void imageLoaded(int cardIndex, Drawable imageDrawable,
			String imageUrl) {
		String tag = (String) view.getTag();
		// The tag must still equal the loaded URL, so results for a URL the view no longer shows
		// are dropped, as are null drawables.
		if (imageDrawable != null && tag != null && tag.equals(imageUrl)) {
			view.contentView.setVisibility(View.VISIBLE);
			view.contentView.setBackgroundDrawable(imageDrawable);
		}
	}

	public void loadProgress(int cardIndex, String imageUrl, String progress) {

	}

}
