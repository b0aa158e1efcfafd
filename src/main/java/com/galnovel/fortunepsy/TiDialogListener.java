/*
 * Handles the two dialog buttons: both clear isEdited first, then confirm saves the edit while
 * cancel just redisplays the content.
 */
package com.galnovel.fortunepsy;

import com.galnovel.publicutils.PublicDialogListener;

class TiDialogListener implements PublicDialogListener {
	
	private final TiActivity activity;
	
	TiDialogListener(TiActivity a) {
		this.activity = a;
	}
	
	@Override
	public void confirmAction() {
		activity.isEdited = false;
		activity.saveEdit();
	}
	
	@Override
	public void cancelAction() {
		activity.isEdited = false;
		// 取消则不保存
		activity.showContent();
	}
	
}
