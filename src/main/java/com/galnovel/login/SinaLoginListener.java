package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: SinaLoginListener
 * @Description: Sina oauth login button listener
 */
class SinaLoginListener implements View.OnClickListener {

	final LoginActivity activity;

	SinaLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sinaLogin(activity.handler);
	}

}
