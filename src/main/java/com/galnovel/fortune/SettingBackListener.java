/*
 * Closes SettingActivity when the back control is tapped, with nothing saved here.
 */
package com.galnovel.fortune;

import android.view.View;
import android.view.View.OnClickListener;

class SettingBackListener implements OnClickListener {
	final SettingActivity activity;
	
	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
