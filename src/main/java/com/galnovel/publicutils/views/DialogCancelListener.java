/*
 * Click handler whose only effect is to dismiss the dialog it was given, whichever view is tapped.
 */
package com.galnovel.publicutils.views;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    DialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
