/*
 * Dismisses the dialog passed at construction whenever the attached view is clicked, and does
 * nothing else with the activity.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框
 */
class DismissDialogListener implements View.OnClickListener {
	final FortuneMainActivity activity;
	private final Dialog dialog;

	DismissDialogListener(FortuneMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
