/*
 * Back button for the about screen: finishes FortuneGuanYuActivity when its view is clicked.
 */
package com.galnovel.fortune;

import android.view.View;

class GuanYuBackClickListener implements View.OnClickListener {
    final FortuneGuanYuActivity activity;

    GuanYuBackClickListener(FortuneGuanYuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
