/*
 * Handles the top back button by finishing the user-info screen with an empty tag, the same way
 * the back key does.
 */
package com.galnovel.login;

import android.view.View;

class UserInfoBackListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoBackListener(UserInfoActivity paramUserInfoActivity) {
		this.activity = paramUserInfoActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finishWithTag("");
	}
}
