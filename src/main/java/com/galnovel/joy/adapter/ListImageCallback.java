/*
 * Handles finished thumbnail loads for JoyListAdapter: rebuilds the row tag from the position and
 * addInfo, finds the thumbnail in the list view, then resizes and paints it with the same aspect
 * rule getView uses for cached images.
 */
package com.galnovel.joy.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovel.joy.R;
import com.galnovel.publicutils.PublicImageLoader;

class ListImageCallback implements PublicImageLoader.ImageCallback{
	final JoyListAdapter adapter;
	ListImageCallback(JoyListAdapter adapter)
	{
		this.adapter=adapter;
	}
	public void imageLoaded(int position, Drawable imageCache,
			String addInfo) {
		
		StringBuffer sb=new StringBuffer("JoyListAdapter");
		sb.append(position).append(addInfo);
		// The view is found only when addInfo equals the thumbnail address used in getView's tag
		// and a row still shows that position; otherwise the result is ignored.
		ImageView imageView = (ImageView) adapter.listView.findViewWithTag(sb.toString());
		if (imageCache!=null&&imageView != null) {
			int lLayoutHeight=adapter.context.getResources().getDimensionPixelSize(R.dimen.public_144);
			int lLayoutWidth=lLayoutHeight;
			int maxWidth=adapter.context.getResources().getDimensionPixelSize(R.dimen.public_130);
			// Same rule as JoyListAdapter.getView: width scales with the aspect ratio at fixed
			// height and is capped at the public_130 size.
			float ratio=imageCache.getIntrinsicWidth()/(float)imageCache.getIntrinsicHeight();
			lLayoutWidth=(int)(ratio*lLayoutHeight);
			if(lLayoutWidth>maxWidth)
			{
				lLayoutWidth=maxWidth;
			}
			LinearLayout.LayoutParams lParms=new LinearLayout.LayoutParams(lLayoutWidth, lLayoutHeight);
			lParms.gravity=Gravity.CENTER;
			imageView.setLayoutParams(lParms);
			imageView.setBackgroundDrawable(imageCache);
		}
	}

	public void loadProgress(int position, String addInfo,String progressInfo) {
		
	}
}
