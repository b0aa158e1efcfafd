/*
 * Hands FortuneGuanYuActivity to PublicUtils.gotoMarketAction on click; this listener adds nothing
 * of its own to that call.
 */
package com.galnovel.fortune;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class GuanYuMarketClickListener implements View.OnClickListener {
    final FortuneGuanYuActivity activity;

    GuanYuMarketClickListener(FortuneGuanYuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        PublicUtils.gotoMarketAction(this.activity);
    }
}
