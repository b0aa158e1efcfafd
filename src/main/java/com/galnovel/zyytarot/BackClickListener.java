/*
 * Click handler that closes the game activity by calling finish on the activity held by the
 * TitleSetupRunnable it was built with.
 */
package com.galnovel.zyytarot;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleSetupRunnable titleSetup;

    BackClickListener(TitleSetupRunnable titleSetupRunnable) {
        this.titleSetup = titleSetupRunnable;
    }

    @Override
    public void onClick(View v) {
        this.titleSetup.activity.finish();
    }
}
