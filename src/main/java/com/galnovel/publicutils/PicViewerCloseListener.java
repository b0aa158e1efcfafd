/*
 * Click handler that closes the PicViewerActivity it holds by calling finish.
 */
package com.galnovel.publicutils;

import android.view.View;

class PicViewerCloseListener implements View.OnClickListener{

	final PicViewerActivity activity;
	
	PicViewerCloseListener(PicViewerActivity aActivity) {
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {
		//关闭
		activity.finish();
	}
	
}
