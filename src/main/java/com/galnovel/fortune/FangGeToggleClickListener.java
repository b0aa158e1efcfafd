/*
 * Starts a new game when FangGeActivity is not playing, and otherwise hands the click to
 * toggleGame, so one button serves both to start and to toggle during play.
 */
package com.galnovel.fortune;

import android.view.View;

class FangGeToggleClickListener implements View.OnClickListener {
    final FangGeActivity activity;

    FangGeToggleClickListener(FangGeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if (!activity.playing)
            activity.startGame();
        else
            activity.toggleGame();
    }
}
