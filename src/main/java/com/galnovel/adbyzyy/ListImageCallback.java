/*
 * Image-loader callback for the ad list. It rebuilds the icon tag used in
 * MainActivity.AdListAdapter.getView and shows the bitmap only on the icon that still carries that
 * tag.
 */
package com.galnovel.adbyzyy;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class ListImageCallback implements PublicImageLoader.ImageCallback {

	final MainActivity.AdListAdapter adapter;
	ListImageCallback(MainActivity.AdListAdapter adapter){
		super();
		this.adapter = adapter;
	}
	@Override
	public void imageLoaded(int position, Drawable drawable, String tag) {
		StringBuffer builder = new StringBuffer();
		// The format must match getView: "adbyzyy" + position + icon address. For example,
		// position 0 with "x.png" gives "adbyzyy0x.png". A row recycled to another position has a
		// different tag and is skipped.
		builder.append("adbyzyy").append(position).append(tag);
		ImageView imageView = (ImageView)this.adapter.activity.listView.findViewWithTag(builder.toString());
		if(imageView != null && drawable != null)
			imageView.setImageBitmap(((BitmapDrawable)drawable).getBitmap());
	}

	@Override
	public void loadProgress(int position, String tag, String progress) {
		
	}

	
}
