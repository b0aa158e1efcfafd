/*
 * Cancel button of the submit confirmation. It only closes the dialog, and the selections stay as
 * they were.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 提交取消监听
 */
class SubmitCancelListener implements OnClickListener {
	private final Dialog dialog;
	final QiZhiSubmitListener owner;
	SubmitCancelListener(QiZhiSubmitListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
