/*
 * Click handler that closes the ChooserPanel dialog without touching selectedIndex or the
 * displayed text.
 */
package com.galnovel.fortune.views;

import android.view.View;

class ChooserPanelDismissClickListener implements View.OnClickListener {
    final ChooserPanel panel;

    ChooserPanelDismissClickListener(ChooserPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        this.panel.dialog.dismiss();
    }
}
