/*
 * Click handler for a popup item. It closes the dialog first, then calls the item listener with
 * the fixed arguments 1 and 2.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.views.PublicPopupWindowItemListener;

class PopupItemClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final PublicPopupWindowItemListener listener;

	PopupItemClickListener(Dialog dialog,
			PublicPopupWindowItemListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// listener must be non-null, because there is no null check here.
		listener.itemAction(1, 2);
	}
}
