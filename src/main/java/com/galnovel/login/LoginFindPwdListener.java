/*
 * Opens FindPwdActivity from the login screen with an explicit intent. It is started without a
 * request code, so no result returns to the login activity.
 */
package com.galnovel.login;

import android.content.Intent;
import android.view.View;

/**
 * @ClassName: LoginFindPwdListener
 * @Description: Forget password listener
 */
class LoginFindPwdListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginFindPwdListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, FindPwdActivity.class);
		activity.startActivity(intent);
	}

}
