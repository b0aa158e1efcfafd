/*
 * Closes the FangGe intro dialog handed over by FangGeIntroClickListener when its confirm view is
 * tapped; nothing else changes.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

class FangGeIntroDismissListener implements View.OnClickListener {
    final FangGeIntroClickListener owner;
    private final Dialog dialog;

    FangGeIntroDismissListener(FangGeIntroClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
