/*
 * Image loader callback that shows a loaded image in the ImageView given at construction; progress
 * updates are ignored.
 */
package com.galnovel.wish;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class WishDetailImageCallback implements PublicImageLoader.ImageCallback {
		final WishDetailActivity detailActivity;
		private final ImageView imageView;

		WishDetailImageCallback(WishDetailActivity detailActivity,
				ImageView imageView) {
			this.detailActivity = detailActivity;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(int type, Drawable imageDrawable, String imageUrl) {
			// A null view or a null drawable leaves the view unchanged. The cast expects the
			// loader to pass a BitmapDrawable; any other Drawable type would throw
			// ClassCastException.
			if (imageView != null && imageDrawable != null) {
				imageView.setImageBitmap(((BitmapDrawable) imageDrawable)
						.getBitmap());
			}
		}

		@Override
		public void loadProgress(int type, String totalSize, String currProgress) {

		}

	}
