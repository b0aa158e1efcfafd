/*
 * Opens the ChooserPanel dialog, then tells its adapter to rebind the rows, so each opening
 * redraws the list from the panel's current state.
 */
package com.galnovel.fortune.views;

import android.view.View;

class ChooserPanelShowClickListener implements View.OnClickListener {
    final ChooserPanel panel;

    ChooserPanelShowClickListener(ChooserPanel panel) {
        this.panel = panel;
    }

    public void onClick(View v) {
        this.panel.dialog.show();
        this.panel.adapter.notifyDataSetChanged();
    }
}
