package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: SignatureSaveListener
 * @Description: Save button listener for signature edit page
 */
class SignatureSaveListener implements View.OnClickListener {

	final ModifyQianMingActivity activity;

	SignatureSaveListener(ModifyQianMingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitSignature();
	}
}
