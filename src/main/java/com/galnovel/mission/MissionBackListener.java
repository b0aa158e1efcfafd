/*
 * Click listener that ends the mission screen it was given by calling finish on it whenever the
 * attached view is tapped.
 */
package com.galnovel.mission;

import android.view.View;
import android.view.View.OnClickListener;

class MissionBackListener implements OnClickListener{
	final MissionActivity activity;
	MissionBackListener(MissionActivity missionActivity){
		this.activity=missionActivity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
