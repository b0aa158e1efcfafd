package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: SignatureCloseListener
 * @Description: Close button listener for signature edit page
 */
class SignatureCloseListener implements View.OnClickListener {

	final ModifyQianMingActivity activity;

	SignatureCloseListener(ModifyQianMingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
