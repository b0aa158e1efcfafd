/*
 * Sends taps on the level-name row of GengDuoFragment to WealthUtils.gotoPoints, the same target
 * as the level and points areas.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.wealth.WealthUtils;

class GengDuoLevelNameClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoLevelNameClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        WealthUtils.gotoPoints(this.fragment.getActivity());
    }
}
