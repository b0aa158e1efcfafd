/*
 * Handles the review dialog's accept button. It starts a one-shot timer, saves a date string under
 * goodmissiontip_key, marks a review visit as in progress, opens the market and closes the dialog.
 */
package com.galnovel.share;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

import java.util.Timer;

class HaopingClickListener implements View.OnClickListener {
	
	final PublicShareFragmentActivity activity;
	private final SharedPreferences preferences;
	private final Dialog sGoodtipdialog;
	
	HaopingClickListener(PublicShareFragmentActivity activity, SharedPreferences preferences, Dialog dialog) {
		this.activity = activity;
		this.preferences = preferences;
		this.sGoodtipdialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Timer timer = new Timer();
		// After PublicUtils.sGoodDelay milliseconds RewardTimerTask sets sGoodTimeOn. The next
		// resume rewards only if that flag was already set, so the user must stay away at least
		// that long.
		timer.schedule(new RewardTimerTask(this, timer), PublicUtils.sGoodDelay);
		preferences.edit().putString("goodmissiontip_key", PublicUtils.getTimeStr("yyyyMMdd", 1)).commit();
		PublicUtils.sGoodTimeOn = false;
		PublicUtils.sIsGooding = true;
		PublicUtils.gotoMarketAction(activity); 
		sGoodtipdialog.dismiss();
	}
}
