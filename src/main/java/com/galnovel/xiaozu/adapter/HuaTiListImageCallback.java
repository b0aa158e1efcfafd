/*
 * Finishes the author-picture loads started in HuaTiListAdapter.getView by rebuilding the same tag
 * with getAuthorPicTag and setting the drawable on the face view carrying it.
 */
package com.galnovel.xiaozu.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class HuaTiListImageCallback implements PublicImageLoader.ImageCallback{

	final HuaTiListAdapter listAdapter;

	
	HuaTiListImageCallback(HuaTiListAdapter adapter) {
		listAdapter = adapter;
	}
	@Override
	public void imageLoaded(final int position, Drawable imageDrawable,
			String imageUrl) {
		// If that row was rebound to another position its tag differs, so the lookup returns null
		// and nothing is set.
		ImageView imageView = (ImageView) listAdapter.listView.findViewWithTag(
				listAdapter.getAuthorPicTag(position));
        if (imageView != null && imageDrawable != null) {  
	    		imageView.setImageDrawable(imageDrawable);
    	}  
	}
	@Override
	public void loadProgress(int progress, String imageUrl,
			String strMessageProgress) {
	}

}
