/*
 * Receives the loaded picture, stores its bitmap on the viewer activity so it can be saved, and
 * shows it in the image view; a null drawable clears both.
 */
package com.galnovel.zyytarot;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.publicutils.PublicImageLoader;

class PicImageCallback implements PublicImageLoader.ImageCallback {
	PicImageCallback(TarotPicViewerActivity tarotpicviewer) {
		owner = tarotpicviewer;
	}

	public void imageLoaded(int i, Drawable drawable, String s) {
		if (drawable != null) {
			// The cast requires the loader to deliver a BitmapDrawable.
			BitmapDrawable bitmapdrawable = (BitmapDrawable) drawable;
			owner.bitmap = bitmapdrawable.getBitmap();
		} else {
			owner.bitmap = null;
		}
		owner.imageView.setImageBitmap(owner.bitmap);
	}

	public void loadProgress(int i, String s, String s1) {
	}

	final TarotPicViewerActivity owner;
}
