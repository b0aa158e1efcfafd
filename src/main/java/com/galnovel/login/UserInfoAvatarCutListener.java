/*
 * Opens CutActivity for a result under request code 4. Any reply comes back through the profile
 * activity's onActivityResult with that code.
 */
package com.galnovel.login;

import android.content.Intent;
import android.view.View;

import com.galnovel.piccutter.CutActivity;

/**
 * @ClassName: UserInfoAvatarCutListener
 * @Description:头像修改监听
 */
class UserInfoAvatarCutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoAvatarCutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, CutActivity.class);
		activity.startActivityForResult(intent, 4);
	}

}
