/*
 * Opens RegisterActivity for a result under request code 1, with the boolean extra "fromlogin" set
 * to true. Any reply arrives in the login activity's onActivityResult under that code.
 */
package com.galnovel.login;

import android.content.Intent;
import android.view.View;

/**
 * @ClassName: LoginRegisterListener
 * @Description: Register button listener
 */
class LoginRegisterListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginRegisterListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, RegisterActivity.class);
		intent.putExtra("fromlogin", true);
		activity.startActivityForResult(intent, 1);
	}

}
