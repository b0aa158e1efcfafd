/*
 * Sends the reply from XWAllPingLunActivity on a click, but only when LoginUtils.checkLogined
 * returns true. Otherwise nothing is sent.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class PingLunSubmitClickListener implements View.OnClickListener {
	final XWAllPingLunActivity activity;

	PingLunSubmitClickListener(XWAllPingLunActivity xwAllPingLunActivity) {
		activity = xwAllPingLunActivity;
	}

	@Override
	public void onClick(View v) {
		if (LoginUtils.checkLogined(activity)) {
			activity.sendReply();
		}
	}

}
