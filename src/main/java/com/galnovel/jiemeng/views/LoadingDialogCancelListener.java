/*
 * Passes the progress dialog's cancel event to the task: calling cancel(true) interrupts the
 * running LoadingDialog, and its onCancelled then runs.
 */
package com.galnovel.jiemeng.views;

import android.content.DialogInterface;

class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog loadingDialog) {
        this.dialog = loadingDialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.cancel(true);
    }
}
