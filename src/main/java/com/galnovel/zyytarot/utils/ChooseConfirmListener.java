/*
 * Click handler for a dialog's confirm button: it calls confirm() on the optional ChooseListener,
 * then dismisses the dialog.
 */
package com.galnovel.zyytarot.utils;

import android.app.Dialog;
import android.view.View;

class ChooseConfirmListener implements View.OnClickListener {
    private final ChooseListener listener;
    private final Dialog dialog;
    ChooseConfirmListener(ChooseListener listener, final Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener, the click only closes the dialog.
        if(this.listener != null) {
            listener.confirm();
        }
        dialog.dismiss();
    }
}
