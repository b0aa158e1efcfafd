/*
 * Sets the menu tip's visibility from the activity's zhanbuType: mode 1 hides it but keeps its
 * space, and any other mode shows it and attaches the listener that opens the popup menu.
 */
package com.galnovel.zyytarot;

import android.view.View;

import com.tarot.tarotreading.R;

class MenuTipVisibilityUpdater implements Runnable {
    final TarotGameActivity activity;

    MenuTipVisibilityUpdater(TarotGameActivity tarot) {
        this.activity = tarot;
    }

    @Override
    public void run() {
        View menuTipView = this.activity.findViewById(R.id.tarot_menu_tip);
        if (this.activity.zhanbuType == 1) {
            menuTipView.setVisibility(View.INVISIBLE);
        } else {
            menuTipView.setVisibility(View.VISIBLE);
            menuTipView.setVisibility(View.VISIBLE);
            menuTipView.setOnClickListener(new MenuTipClickListener(this));
        }
    }
}
