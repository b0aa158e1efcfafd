/*
 * Click handler that saves the viewed picture on a background thread and shows dialog 1 on the
 * activity at once.
 */
package com.galnovel.publicutils;

import android.view.View;

class PicSaveClickListener implements View.OnClickListener{

	final PicViewerActivity activity;
	
	PicSaveClickListener(PicViewerActivity aActivity) {
		this.activity = aActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * 保存图片
	 */
	@Override
	public void onClick(View v) {
		// The save runs off the UI thread; its result comes back through the activity's handler.
		new Thread(new PicSaveRunnable(this)).start();
		activity.showDialog(1);
	}
	
}
