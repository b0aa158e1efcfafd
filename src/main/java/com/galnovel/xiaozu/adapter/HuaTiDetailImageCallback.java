/*
 * Receives finished image loads for HuaTiDetailListAdapter and, unlike the group callbacks that
 * set backgrounds, puts the drawable into the image view tagged with the adapter's image key for
 * that position.
 */
package com.galnovel.xiaozu.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class HuaTiDetailImageCallback implements PublicImageLoader.ImageCallback{

	final HuaTiDetailListAdapter listAdapter;
	
	HuaTiDetailImageCallback(HuaTiDetailListAdapter adapter) {
		listAdapter = adapter;
	}
	@Override
	public void imageLoaded(final int position, Drawable imageDrawable,
			String imageUrl) {
		ImageView imageView = (ImageView) listAdapter.listView.findViewWithTag(
				listAdapter.getImageKey(position));
        // A null view means no child carries that tag right now, so the result is dropped.
        if (imageView != null && imageDrawable != null) {  
        	imageView.setImageDrawable(imageDrawable);
    	}
	}

	@Override
	public void loadProgress(int progress, String imageUrl,
			String strMessageProgress) {
	}

}
