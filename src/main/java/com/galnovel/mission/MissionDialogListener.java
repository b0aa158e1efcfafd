/*
 * Dialog callback that, on confirm, opens the mission screen from the stored activity through
 * MissionUtils.gotoMission, while cancel does nothing.
 */
package com.galnovel.mission;

import android.app.Activity;

import com.galnovel.publicutils.PublicDialogListener;

class MissionDialogListener implements PublicDialogListener{
	private final Activity activity;
	MissionDialogListener(Activity activity){
		this.activity=activity;
	}

	@Override
	public void confirmAction() {
		MissionUtils.gotoMission(activity);
	}

	@Override
	public void cancelAction() {
	}

	

}
