/*
 * Sends the detail screen's reply only when LoginUtils.checkLogined returns true; otherwise this
 * click does nothing more.
 */
package com.galnovel.joy;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class JoyDetailLoginClickListener implements View.OnClickListener {
	final JoyDetailActivity activity;

	JoyDetailLoginClickListener(JoyDetailActivity joyDetailActivity) {
		this.activity = joyDetailActivity;
	}

	@Override
	public void onClick(View v) {
		if (LoginUtils.checkLogined(activity)) {
			activity.sendReply();
		}
	}
}
