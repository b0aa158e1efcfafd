/*
 * Confirm button of the submit confirmation. It closes the dialog, then reaches the activity
 * through the owning QiZhiSubmitListener to run calculateScores.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 提交确认监听
 */
class SubmitConfirmListener implements OnClickListener {
	private final Dialog dialog;
	final QiZhiSubmitListener owner;
	
	SubmitConfirmListener(QiZhiSubmitListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before scoring starts.
		dialog.dismiss();
		owner.activity.calculateScores();
	}

}
