/*
 * Cancel button handler of the keyword search dialog; it dismisses the dialog without searching.
 */
package com.galnovel.jiemeng;

import android.app.Dialog;
import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {
	final SearchDialogClickListener searchListener;
	private final Dialog dialog;

	SearchCancelClickListener(SearchDialogClickListener searchListener, Dialog dialog) {
		this.searchListener = searchListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
