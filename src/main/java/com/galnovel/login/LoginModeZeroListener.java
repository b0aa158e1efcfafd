package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: LoginModeZeroListener
 * @Description: Login mode tab zero listener
 */
class LoginModeZeroListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginModeZeroListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginMode = 0;
		// Tabs are redrawn after the mode changes, so updateTabs reads the new value.
		activity.updateTabs();
	}

}
