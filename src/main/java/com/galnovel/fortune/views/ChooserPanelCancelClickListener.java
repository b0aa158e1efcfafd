/*
 * Cancel-button handler that only dismisses the ChooserPanel dialog and leaves the current
 * selection unchanged.
 */
package com.galnovel.fortune.views;

import android.view.View;

class ChooserPanelCancelClickListener implements View.OnClickListener {
    final ChooserPanel panel;

    ChooserPanelCancelClickListener(ChooserPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        this.panel.dialog.dismiss();
    }
}
