package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: FindPwdActionListener
 * @Description: Action button listener for find password page
 */
class FindPwdActionListener implements View.OnClickListener {

	final FindPwdActivity activity;

	FindPwdActionListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.attemptFindPwd();
	}
}
