/*
 * Click handler that only dismisses the given dialog. The adapter holder is kept but unused, so
 * closing this way neither refreshes the list nor changes any bean.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.view.View;

/**
 * @ClassName: DialogDismissListener
 * @Description: Dialog dismiss button listener
 */
class DialogDismissListener implements View.OnClickListener {

	final UserInfoListAdapter.ItemClickListener adapterHolder;
	private final Dialog dialog;

	DialogDismissListener(UserInfoListAdapter.ItemClickListener adapterHolder, Dialog dialog) {
		this.adapterHolder = adapterHolder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
