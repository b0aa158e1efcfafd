/*
 * Callback for the confirmation shown when YUNSHI_TUISONG is set. Confirming toggles fortune push
 * for the row at position, and cancelling leaves it unchanged.
 */
package com.galnovel.fortune;

import com.galnovel.publicutils.PublicDialogListener;

/**
 * 推送确定
 */
class YunShiPushConfirmListener implements PublicDialogListener {
	final PushContextHolder owner;
	private final int position;
	
	YunShiPushConfirmListener(PushContextHolder owner, int position){
		this.owner = owner;
		this.position = position;
	}

	public void confirmAction() {
		owner.activity.toggleYunshiPush(position);
	}

	public void cancelAction() {
	}

}
