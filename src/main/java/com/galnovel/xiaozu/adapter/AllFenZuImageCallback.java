/*
 * Receives finished image loads for AllFenZuListAdapter rows and sets each drawable as the
 * background of the list view child whose tag matches the adapter's image key for that position.
 */
package com.galnovel.xiaozu.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class AllFenZuImageCallback implements PublicImageLoader.ImageCallback{

	final AllFenZuListAdapter listAdapter;
	
	AllFenZuImageCallback(AllFenZuListAdapter adapter) {
		listAdapter = adapter;
	}
	@Override
	public void imageLoaded(final int position, Drawable imageDrawable,
			String imageUrl) {
		ImageView imageView = (ImageView) listAdapter.listView.findViewWithTag(
				listAdapter.getImageKey(position));
        // Nothing is set when no child currently carries that key or the load produced no
        // drawable.
        if (imageView != null && imageDrawable != null) {  
        	imageView.setBackgroundDrawable(imageDrawable);
    	}  
	}

	@Override
	public void loadProgress(int progress, String imageUrl,
			String strMessageProgress) {
	}

}
