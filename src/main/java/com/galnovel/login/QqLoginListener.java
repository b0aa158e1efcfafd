package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: QqLoginListener
 * @Description: QQ oauth login button listener
 */
class QqLoginListener implements View.OnClickListener {

	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.QQLogin(activity.handler);
	}

}
