package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: PwdCloseListener
 * @Description: Close button listener for password edit page
 */
class PwdCloseListener implements View.OnClickListener {

	final ModifyPwdActivity activity;

	PwdCloseListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
