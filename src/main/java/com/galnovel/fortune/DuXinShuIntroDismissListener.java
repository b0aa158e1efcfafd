/*
 * Closes the intro dialog built by DuXinShuIntroClickListener when its confirm view is clicked;
 * the owner reference is stored, but onClick only dismisses the dialog.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

class DuXinShuIntroDismissListener implements View.OnClickListener {
    final DuXinShuIntroClickListener owner;
    private final Dialog dialog;

    DuXinShuIntroDismissListener(DuXinShuIntroClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        dialog.dismiss();
    }
}
