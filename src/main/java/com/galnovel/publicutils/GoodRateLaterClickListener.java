/*
 * Click handler for the later button of the rating dialog: it stores a yyyyMMdd string with offset
 * -1 under "goodmissiontip_key", then dismisses the dialog.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class GoodRateLaterClickListener implements View.OnClickListener{
	
	final PublicFragmentActivity activity;
	private final SharedPreferences preferences;
	private final Dialog dialog;
	
	GoodRateLaterClickListener(PublicFragmentActivity aActivity, SharedPreferences aPreferences, Dialog aDialog) {
		this.activity = aActivity;
		this.preferences = aPreferences;
		this.dialog = aDialog;
	}

	@Override
	public void onClick(View v) {
      // The rate button writes offset 1 to this same key; commit writes synchronously before the
      // dialog closes.
      preferences.edit().putString("goodmissiontip_key", PublicUtils.getTimeStr("yyyyMMdd", -1)).commit();
      dialog.dismiss();
		
	}
}
