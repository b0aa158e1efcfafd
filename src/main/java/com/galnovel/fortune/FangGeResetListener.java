/*
 * Zeroes FangGeActivity's elapsed time, shows it in timeView and closes the given dialog. Unlike
 * FangGeResetDismissListener, it does not call startGame.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

class FangGeResetListener implements View.OnClickListener {
    final FangGeActivity activity;
    private final Dialog dialog;

    FangGeResetListener(FangGeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        // Zeroing before building the label is what makes the text end in "0s"; in the reverse
        // order it would show the old count.
        activity.elapsedTime = 0L;
        activity.timeView.setText(new StringBuilder(activity.getResources()
                .getString(R.string.shijian)).append(activity.elapsedTime)
                .append("s").toString());
        dialog.dismiss();
    }
}
