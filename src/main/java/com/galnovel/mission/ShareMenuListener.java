/*
 * Click listener that asks the given share screen to show its share menu whenever the attached
 * view is tapped.
 */
package com.galnovel.mission;

import android.view.View;
import android.view.View.OnClickListener;

class ShareMenuListener implements OnClickListener{
	 final MissionShareActivity activity;
	 ShareMenuListener(MissionShareActivity mMissionShareActivity){
		 activity=mMissionShareActivity;
	 }

	@Override
	public void onClick(View v) {
		activity.showShareMenu();
		
	}

}
