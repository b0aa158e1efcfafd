package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: LoginModeOneListener
 * @Description: Login mode tab one listener
 */
class LoginModeOneListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginModeOneListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginMode = 1;
		// Mode 1 selects the second login tab; updateTabs must run after the assignment.
		activity.updateTabs();
	}

}
