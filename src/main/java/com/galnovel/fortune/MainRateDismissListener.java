/*
 * Rating button for a FortuneMainActivity dialog: sends the user to the market through
 * PublicUtils.gotoMarketAction, then dismisses the dialog.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class MainRateDismissListener implements View.OnClickListener {
    final FortuneMainActivity activity;
    private final Dialog dialog;

    MainRateDismissListener(FortuneMainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        PublicUtils.gotoMarketAction(activity);
        dialog.dismiss();
    }
}
