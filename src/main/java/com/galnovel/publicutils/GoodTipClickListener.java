/*
 * Click handler for the good-review tip. It records a date string in the given SharedPreferences
 * under goodmissiontip_key and then closes the dialog.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class GoodTipClickListener implements View.OnClickListener {
	private final SharedPreferences preferences;
	private final Dialog dialog;
	final PublicFragmentActivity activity;

	GoodTipClickListener(PublicFragmentActivity activity,
			SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Stores PublicUtils.getTimeStr("yyyyMMdd", 2). commit() writes synchronously, so the
		// value is saved before the dialog is dismissed.
		preferences.edit()
				.putString("goodmissiontip_key",
						PublicUtils.getTimeStr("yyyyMMdd", 2)).commit();
		dialog.dismiss();
	}
}
