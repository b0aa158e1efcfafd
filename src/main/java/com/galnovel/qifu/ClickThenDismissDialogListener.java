/*
 * Runs a wrapped click listener, then closes the dialog.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;

class ClickThenDismissDialogListener implements android.view.View.OnClickListener {
	
	private final View.OnClickListener listener;
	private final Dialog dialog;
	
	ClickThenDismissDialogListener(View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The wrapped listener runs first; if it throws, dismiss is never reached and the dialog
		// stays open.
		listener.onClick(v);
		dialog.dismiss();
	}

}
