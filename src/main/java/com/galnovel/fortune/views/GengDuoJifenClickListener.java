/*
 * Opens the points screen when the points area of GengDuoFragment is tapped, through
 * WealthUtils.gotoPoints with the fragment's activity.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.wealth.WealthUtils;

class GengDuoJifenClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoJifenClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WealthUtils.gotoPoints(this.fragment.getActivity());
    }
}
