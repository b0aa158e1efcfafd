/*
 * Opens the game activity's popup menu when the menu tip is clicked, reaching the activity through
 * the updater that created this listener.
 */
package com.galnovel.zyytarot;

import android.view.View;

class MenuTipClickListener implements View.OnClickListener {
    final MenuTipVisibilityUpdater updater;

    MenuTipClickListener(MenuTipVisibilityUpdater menuTip) {
        this.updater = menuTip;
    }

    @Override
    public void onClick(View v) {
        this.updater.activity.showPopupMenu();
    }
}
