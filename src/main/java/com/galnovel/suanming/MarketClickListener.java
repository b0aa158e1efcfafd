/*
 * On click, stores false under "tipgood_key" with a synchronous commit, opens the market page
 * through PublicUtils.gotoMarketAction, and then dismisses the dialog it was built with.
 */
package com.galnovel.suanming;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class MarketClickListener implements View.OnClickListener {
    final AppActivity activity;
    private final Dialog dialog;

    MarketClickListener(AppActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
    	SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
    	preference.edit().putBoolean("tipgood_key", false).commit();
		PublicUtils.gotoMarketAction(activity);
		dialog.dismiss();
    }

}
