/*
 * Opens the same points screen as the points area when the level area of GengDuoFragment is
 * tapped, through WealthUtils.gotoPoints.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.wealth.WealthUtils;

class GengDuoLevelClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoLevelClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WealthUtils.gotoPoints(this.fragment.getActivity());
    }
}
