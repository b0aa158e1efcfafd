package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: WeixinLoginListener
 * @Description: WeChat oauth login button listener
 */
class WeixinLoginListener implements View.OnClickListener {

	final LoginActivity activity;

	WeixinLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.WeiXinLogin(activity.handler);
	}

}
