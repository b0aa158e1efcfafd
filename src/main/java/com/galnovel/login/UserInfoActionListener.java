/*
 * Save button handler on the profile page that forwards the click to the activity's saveEdits.
 */
package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: UserInfoActionListener
 * @Description:个人信息保存按钮监听
 */
class UserInfoActionListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoActionListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveEdits();
	}

}
