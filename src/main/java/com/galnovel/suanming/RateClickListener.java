/*
 * On click, opens the market page through PublicUtils.gotoMarketAction and dismisses the given
 * dialog, leaving stored preferences untouched.
 */
package com.galnovel.suanming;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class RateClickListener implements View.OnClickListener {
    final AppActivity activity;
    private final Dialog dialog;

    RateClickListener(AppActivity a, Dialog d) {
        activity = a;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
		PublicUtils.gotoMarketAction(activity);
        dialog.dismiss();
    }

}
