/*
 * Tapping the attached view finishes the picture viewer activity.
 */
package com.galnovel.zyytarot;

import android.view.View;

class PicViewerCloseListener implements View.OnClickListener {
	PicViewerCloseListener(TarotPicViewerActivity tarotpicviewer) {
		owner = tarotpicviewer;
	}

	public void onClick(View view) {
		owner.finish();
	}

	final TarotPicViewerActivity owner;
}
