/*
 * Turns a tap on a choose-menu row into an index and its text, reports both to the listener, then
 * closes the dialog.
 */
package com.galnovel.publicutils.views;

import android.app.Dialog;
import android.view.View;

import com.galnovel.publicutils.R;

import java.util.ArrayList;

class ChooseMenuClickListener implements View.OnClickListener {
    private final ArrayList items;
    private final ChooseMenu.ChooseMenuListener listener;
    private final Dialog dialog;

    ChooseMenuClickListener(ArrayList items, ChooseMenu.ChooseMenuListener listener, Dialog dialog) {
        this.items = items;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The index is stored under tag_one and must be an Integer inside the items range; each
        // entry is read as a String, so any other type throws here.
        int position = (int) v.getTag(R.id.tag_one);
        String item = (String) items.get(position);
        listener.itemClick(position, item);
        dialog.dismiss();
    }
}
