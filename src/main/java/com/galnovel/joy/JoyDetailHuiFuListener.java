/*
 * Handles the two choices of a dialog. Each choice first runs the base behaviour and dismisses the
 * dialog. OnHuiFu then also calls itemAction(2, 2) on the detail activity.
 */
package com.galnovel.joy;

import android.app.Dialog;

import com.galnovel.publicutils.views.PingLunCheckHuiFuListener;

class JoyDetailHuiFuListener extends
		PingLunCheckHuiFuListener {
	final JoyDetailActivity activity;
	private final Dialog dialog;

	JoyDetailHuiFuListener(
			JoyDetailActivity joyDetailActivity,
			Dialog dialog) {
		this.activity = joyDetailActivity;
		this.dialog = dialog;
	}

	@Override
	public void OnHuiFu() {
		super.OnHuiFu();
		dialog.dismiss();
		activity.itemAction(2, 2);
	}

	@Override
	public void OnCancel() {
		super.OnCancel();
		dialog.dismiss();
	}
}
