package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: PwdSaveListener
 * @Description: Save button listener for password edit page
 */
class PwdSaveListener implements View.OnClickListener {

	final ModifyPwdActivity activity;

	PwdSaveListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitPassword();
	}
}
