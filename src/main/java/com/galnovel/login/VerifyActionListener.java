/*
 * Submit button handler on the verification screen that passes the click to the activity's
 * verifyCode.
 */
package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: VerifyActionListener
 * @Description: Verify submit button listener
 */
class VerifyActionListener implements View.OnClickListener {

	final YanZhengActivity activity;

	VerifyActionListener(YanZhengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.verifyCode();
	}
}
