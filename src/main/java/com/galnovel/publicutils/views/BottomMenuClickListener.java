/*
 * Passes a tapped bottom-menu row's tags to the menu listener, then closes the dialog.
 */
package com.galnovel.publicutils.views;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.R;

class BottomMenuClickListener implements View.OnClickListener {
    private final BottomMenu.ButtomMenuListener listener;
    private final Dialog dialog;

    BottomMenuClickListener(BottomMenu.ButtomMenuListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The plain tag must be an Integer, or the cast throws before the callback runs; the
        // tag_one value is passed through uncast.
        listener.itemClick((int) (v.getTag()), v.getTag(R.id.tag_one));
        dialog.dismiss();
    }
}
