/*
 * Runnable that hides the activity's loading view with GONE, so the view also gives up its layout
 * space.
 */
package com.galnovel.zyytarot;

import android.view.View;

class HideBackgroundRunnable implements Runnable {
    final TarotGameActivity activity;

    HideBackgroundRunnable(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
