/*
 * Bridges the progress dialog's cancel event to the task, so cancelling the dialog calls
 * cancel(true) on the task it shows.
 */
package com.galnovel.fortune.dialog;

import android.content.DialogInterface;

class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.cancel(true);
    }
}
