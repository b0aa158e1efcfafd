/*
 * Grid item click handler that opens the activity's picture viewer at the tapped image.
 */
package com.galnovel.xiaozu;

import android.view.View;
import android.widget.AdapterView;

class HuaTiDetailItemClickListener implements AdapterView.OnItemClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailItemClickListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{
        // position indexes the list from getItemStrs, so the viewer starts on the clicked picture;
        // bringToFront then raises it above its siblings.
        activity.picViewer.loadContent(activity.imageGridAdapter.getItemStrs(),
                position);
        activity.picViewer.bringToFront();
	}
}
