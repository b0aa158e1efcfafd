/*
 * Closes the birthday picker dialog without touching the stored birthday; any date already
 * scrolled to stays in the activity's fields.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;

class BirthdayCancelListener implements android.view.View.OnClickListener {
	final BirthdayPickerClickListener owner;
	private final Dialog dialog;
	BirthdayCancelListener(BirthdayPickerClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
