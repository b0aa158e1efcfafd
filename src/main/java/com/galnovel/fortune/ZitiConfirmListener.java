/*
 * Confirm button of the word-size dialog. It only closes the dialog, because the seek bar has
 * already set wordSize and WordSizeDismissListener saves it on close.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 字体确认监听
 */
class ZitiConfirmListener implements OnClickListener {
	private final Dialog dialog;
	final PushContextHolder owner;
	
	ZitiConfirmListener(PushContextHolder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
