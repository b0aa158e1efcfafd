/*
 * Click listener that closes the given share screen by calling finish on it whenever the attached
 * view is tapped.
 */
package com.galnovel.mission;

import android.view.View;
import android.view.View.OnClickListener;

class ShareBackListener implements OnClickListener{
	final MissionShareActivity activity;
	ShareBackListener(MissionShareActivity mMissionShareActivity){
		activity=mMissionShareActivity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
