/*
 * Click handler for a dialog's confirm button. It calls confirmAction on the optional listener,
 * then dismisses the dialog.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.view.View;

class DialogConfirmButtonListener implements View.OnClickListener {
	private final Dialog dialog;
	private final PublicDialogListener listener;

	DialogConfirmButtonListener(PublicDialogListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The listener runs before dismiss, so it sees the dialog still showing.
		if (listener != null) {
			listener.confirmAction();
		}
		dialog.dismiss();
	}
}
