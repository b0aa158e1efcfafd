/*
 * Opens the mission screen when the mission row of GengDuoFragment is tapped, handing the
 * fragment's activity to MissionUtils.gotoMission.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.mission.MissionUtils;

class GengDuoMissionClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoMissionClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        MissionUtils.gotoMission(this.fragment.getActivity());
    }
}
