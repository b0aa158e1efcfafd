/*
 * Handles the dialog's later-reminder button. It stores getTimeStr("yyyyMMdd", 2) under
 * goodmissiontip_key and closes the dialog. doGoodMission sends its request only when that stored
 * string equals the current date string.
 */
package com.galnovel.share;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class NextTipClickListener implements View.OnClickListener {

	final PublicShareFragmentActivity activity;
	private final SharedPreferences preferences;
	private final Dialog sGoodtipdialog;
	
	NextTipClickListener(PublicShareFragmentActivity activity, SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.sGoodtipdialog = dialog;
	}

	@Override
	public void onClick(View v) {
		preferences.edit().putString("goodmissiontip_key", PublicUtils.getTimeStr("yyyyMMdd", 2)).commit();
		sGoodtipdialog.dismiss();
	}
}
