/*
 * Click handler that dismisses the dialog it was constructed with; the InfoShowUtils passed
 * alongside is kept in a package-visible field.
 */
package com.galnovel.zyytarot.utils;

import android.app.Dialog;
import android.view.View;

class InfoDialogDismissListener implements View.OnClickListener {
    final InfoShowUtils utils;
    private final Dialog dialog;
    InfoDialogDismissListener(InfoShowUtils utils, final Dialog dialog) {
        this.utils = utils;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
