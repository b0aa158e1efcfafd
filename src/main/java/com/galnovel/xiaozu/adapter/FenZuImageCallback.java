/*
 * Receives finished image loads for FenZuListAdapter rows and sets the drawable as the background
 * of the list child found by a tag rebuilt here.
 */
package com.galnovel.xiaozu.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class FenZuImageCallback implements PublicImageLoader.ImageCallback{

	final FenZuListAdapter listAdapter;
	
	FenZuImageCallback(FenZuListAdapter adapter) {
		listAdapter = adapter;
	}
	@Override
	public void imageLoaded(final int position, Drawable imageDrawable,
			String imageUrl) {
		// The lookup tag is the literal prefix, then the position, then the url; position 2 with
		// url u gives FenZuListAdapter2u.
		StringBuffer sb = new StringBuffer("FenZuListAdapter");
		sb.append(position).append(imageUrl);
		ImageView imageView = (ImageView) listAdapter.listView.findViewWithTag(sb.toString());
        if (imageView != null && imageDrawable != null) {  
        	imageView.setBackgroundDrawable(imageDrawable);
    	}
	}

	@Override
	public void loadProgress(int progress, String imageUrl,
			String strMessageProgress) {
	}

}
