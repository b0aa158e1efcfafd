/*
 * On click, sets the tipgood_key preference to false, opens the market through PublicUtils and
 * then dismisses the dialog.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

/**
 * 提示
 */
class MarketDialogListener implements View.OnClickListener {
	final FortuneMainActivity activity;
	private final Dialog dialog;

	MarketDialogListener(FortuneMainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// commit writes the flag synchronously, so it is stored before the market action takes the
		// user away from the app.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("tipgood_key", false).commit();
		PublicUtils.gotoMarketAction(activity);
		dialog.dismiss();
	}
}
