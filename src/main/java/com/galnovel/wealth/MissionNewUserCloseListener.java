/*
 * Click handler that closes the new-user mission screen by finishing the activity it holds.
 */
package com.galnovel.wealth;

import android.view.View;

class MissionNewUserCloseListener implements View.OnClickListener {
	final MissionNewUserActivity activity;
	
	MissionNewUserCloseListener(final MissionNewUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
