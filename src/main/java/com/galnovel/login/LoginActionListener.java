/*
 * Login button handler that passes the click straight to the activity's doLogin.
 */
package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: LoginActionListener
 * @Description: Login button listener
 */
class LoginActionListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.doLogin();
	}

}
