/*
 * Handles the last option of the push-mode dialog. It stops push unless sTuiSong is already 5,
 * records 5 and closes the dialog, which makes PushModeDismissListener save and relabel.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.galnovel.pusher.PusherUtils;

/**
 * 关闭推送监听
 */
class PushCloseListener implements OnClickListener {
	private final Dialog dialog;
	final PushContextHolder owner;
	
	PushCloseListener(PushContextHolder owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This guard keeps stopPush from running again when push is already in mode 5.
		if (PusherUtils.sTuiSong != 5) {
			PusherUtils.stopPush(owner.activity);
		}
		PusherUtils.sTuiSong = 5;
		dialog.dismiss();
	}

}
