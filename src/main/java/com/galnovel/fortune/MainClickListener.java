/*
 * Routes every click to FortuneMainActivity.handleMainClick with no arguments, so that method
 * cannot tell which view was clicked.
 */
package com.galnovel.fortune;

import android.view.View;

class MainClickListener implements View.OnClickListener {
    final FortuneMainActivity activity;

    MainClickListener(FortuneMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        activity.handleMainClick();
    }
}
