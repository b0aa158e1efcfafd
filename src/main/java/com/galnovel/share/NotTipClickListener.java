/*
 * Handles the dialog's stop-reminding button. It stores getTimeStr("yyyyMMdd", -1) under
 * goodmissiontip_key and dismisses the dialog. doGoodMission compares this value with the current
 * date string to decide whether to ask the server again.
 */
package com.galnovel.share;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class NotTipClickListener implements View.OnClickListener {

    final PublicShareFragmentActivity activity;
	private final SharedPreferences preferences;
	private final Dialog sGoodtipdialog;
	
	NotTipClickListener(PublicShareFragmentActivity activity, SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.sGoodtipdialog = dialog;
	}

	@Override
	public void onClick(View v) {
		preferences.edit().putString("goodmissiontip_key", PublicUtils.getTimeStr("yyyyMMdd", -1)).commit();
		sGoodtipdialog.dismiss();
	}
}
