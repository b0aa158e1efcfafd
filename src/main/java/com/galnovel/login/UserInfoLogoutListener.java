/*
 * Shows a tip dialog with the logout title and message instead of acting at once. The activity
 * itself is passed as the dialog's listener, so it receives the confirm or cancel.
 */
package com.galnovel.login;

import android.view.View;

import com.galnovel.publicutils.PublicUtils;

/**
 * @ClassName: UserInfoLogoutListener
 * @Description:个人信息退出监听
 */
class UserInfoLogoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoLogoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PublicUtils.infoTipDialog(activity,
				R.string.login_loginout_title,
				R.string.login_loginout_info_tip,
				activity);
	}

}
