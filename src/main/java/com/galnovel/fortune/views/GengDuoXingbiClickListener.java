/*
 * Opens the money screen when the money area of GengDuoFragment is tapped, through
 * WealthUtils.gotoMoney rather than the points screen.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.wealth.WealthUtils;

class GengDuoXingbiClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoXingbiClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WealthUtils.gotoMoney(this.fragment.getActivity());
    }
}
