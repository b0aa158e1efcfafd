/*
 * Click listener on the points screen that hands its activity to MissionUtils.gotoMission when
 * tapped.
 */
package com.galnovel.wealth;

import android.view.View;

import com.galnovel.mission.MissionUtils;

class PointsMissionClickListener implements View.OnClickListener {
	final PointsActivity activity;
	
	PointsMissionClickListener(final PointsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MissionUtils.gotoMission(activity);
	}

}
