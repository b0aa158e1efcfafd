/*
 * Opens the login screen from the registration screen when clicked.
 */
package com.galnovel.login;

import android.content.Intent;
import android.view.View;

class RegisterToLoginListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	RegisterToLoginListener(RegisterActivity paramRegisterActivity){
		this.activity = paramRegisterActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		// The fromregister extra marks the login screen as reached from registration; the
		// registration screen itself is not finished here.
		intent.putExtra("fromregister", true);
		this.activity.startActivity(intent);
	}
}
