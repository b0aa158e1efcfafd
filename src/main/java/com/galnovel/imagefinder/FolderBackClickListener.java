/*
 * Back button on the image grid. It returns to the folder list by swapping the two layouts'
 * visibility, the same switch onKeyDown makes for the hardware back key, and it does not finish
 * the activity.
 */
package com.galnovel.imagefinder;

import android.view.View;

class FolderBackClickListener implements View.OnClickListener {
	final FinderActivity activity;
	FolderBackClickListener(FinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View folderListLayout = activity.findViewById(R.id.folderlist_layout);
		View imagesListLayout = activity.findViewById(R.id.imageslist_layout);
		folderListLayout.setVisibility(View.VISIBLE);
		imagesListLayout.setVisibility(View.GONE);
	}
}
