/*
 * Confirm action for a FangGeActivity dialog: restarts the game through startGame, zeroes
 * elapsedTime and redraws timeView, then closes the dialog.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

class FangGeResetDismissListener implements View.OnClickListener {
    final FangGeActivity activity;
    private final Dialog dialog;

    FangGeResetDismissListener(FangGeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        activity.startGame();
        // The timer text is rebuilt as the shijian string followed by the count and "s", so after
        // the reset it ends in "0s".
        activity.elapsedTime = 0L;
        activity.timeView.setText(new StringBuilder(activity.getResources()
                .getString(R.string.shijian)).append(activity.elapsedTime)
                .append("s").toString());
        dialog.dismiss();
    }
}
