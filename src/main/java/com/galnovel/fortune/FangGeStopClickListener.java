/*
 * Calls FangGeActivity.startGame on every click, whatever the playing state;
 * FangGeToggleClickListener is the one that checks that state.
 */
package com.galnovel.fortune;

import android.view.View;

class FangGeStopClickListener implements View.OnClickListener {
    final FangGeActivity activity;

    FangGeStopClickListener(FangGeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        activity.startGame();
    }
}
