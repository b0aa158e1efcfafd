/*
 * Dismisses the dialog passed in at construction on any click, and ignores the clicked view.
 */
package com.galnovel.zyytarot.utils;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    private final Dialog dialog;
    DialogCloseListener(final Dialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
