/*
 * Handles clicks on the loading view: a view tagged 1 only prints to the console, and any other
 * tag asks the activity to load the game data again.
 */
package com.galnovel.zyytarot;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {
    final BackgroundLoader loader;

    BackgroundClickListener(BackgroundLoader backgroundLoader) {
        this.loader = backgroundLoader;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, because a missing or differently typed tag makes
        // this cast or unboxing throw.
        if (((Integer) v.getTag()).intValue() == 1) {
            System.out.println("no nothing");
        } else {
            this.loader.activity.loadGameData();
        }
    }
}
