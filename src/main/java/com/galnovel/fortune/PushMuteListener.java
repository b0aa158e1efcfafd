/*
 * Push-mode option that sets sTuiSong to 3. When the mode was 5, the mode PushCloseListener sets
 * after stopPush, it first calls resumePush. Dismissing the dialog makes PushModeDismissListener
 * save and relabel.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.galnovel.pusher.PusherUtils;

/**
 * 静音模式
 */
class PushMuteListener implements OnClickListener {
	private final Dialog dialog;
	final PushContextHolder owner;
	
	PushMuteListener(PushContextHolder owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only a change out of mode 5 calls resumePush. From any other mode only the value
		// changes.
		if (PusherUtils.sTuiSong == 5) {
			PusherUtils.resumePush(owner.activity);
		}
		PusherUtils.sTuiSong = 3;
		dialog.dismiss();
	}

}
