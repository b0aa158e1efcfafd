/*
 * Row click handler for a ChooserPanel list: closes the dialog, records the tapped row as the
 * panel's selection, shows that row's text and saves the choice.
 */
package com.galnovel.fortune.views;

import android.view.View;

class ChooserItemClickListener implements View.OnClickListener {
    final ChooserPanel.ChooserAdapter adapterHolder;
    private final int position;

    ChooserItemClickListener(ChooserPanel.ChooserAdapter adapterHolder, int position) {
        this.adapterHolder = adapterHolder;
        this.position = position;
    }

    public void onClick(View v) {
        this.adapterHolder.panel.dialog.dismiss();
        // selectedIndex is set before saveSelection so the saved value is the newly tapped row;
        // position must be a valid index into items.
        this.adapterHolder.panel.selectedIndex = this.position;
        this.adapterHolder.panel.setText(this.adapterHolder.panel.items[this.position]);
        this.adapterHolder.panel.saveSelection();
    }
}
