/*
 * Calls sendReply on XinWenActivity for a click, but only after LoginUtils.checkLogined returns
 * true.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class XinWenSubmitClickListener implements View.OnClickListener {
	final XinWenActivity activity;

	XinWenSubmitClickListener(XinWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (LoginUtils.checkLogined(activity)) {
			activity.sendReply();
		}
	}

}
