/*
 * Dismisses the expansion dialog opened by FangGeExpandClickListener; the stored owner is kept
 * only as a field and plays no part in the click.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

class FangGeExpandDismissListener implements View.OnClickListener {
    final FangGeExpandClickListener owner;
    private final Dialog dialog;

    FangGeExpandDismissListener(FangGeExpandClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
