/*
 * Click handler for a dialog item that dismisses the dialog and then reports a fixed choice to a
 * popup item listener.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.views.PublicPopupWindowItemListener;

class DialogItemClickListener implements View.OnClickListener{
	
	private final Dialog dialog;
	private final PublicPopupWindowItemListener listener;
	
	DialogItemClickListener(Dialog aDialog, PublicPopupWindowItemListener aListener) {
		this.dialog = aDialog;
		this.listener = aListener;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Both arguments are fixed, so every click through this handler reports the same item.
		listener.itemAction(1, 1);
	}
}
