/*
 * Runs a wrapped click listener, then closes the dialog.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;

class ClickThenDismissListener implements android.view.View.OnClickListener {
	
	private final View.OnClickListener listener;
	private final Dialog dialog;
	
	ClickThenDismissListener(View.OnClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Order matters: the wrapped action sees the dialog still showing, and an exception here
		// leaves it open.
		listener.onClick(v);
		dialog.dismiss();
	}

}
