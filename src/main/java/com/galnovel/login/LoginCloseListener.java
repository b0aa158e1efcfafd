/*
 * Close button handler that finishes the login activity, removing it from the back stack.
 */
package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: LoginCloseListener
 * @Description: Close button listener
 */
class LoginCloseListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginCloseListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
