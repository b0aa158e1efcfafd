package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: NickNameSaveListener
 * @Description: Save button for nickname edit page
 */
class NickNameSaveListener implements View.OnClickListener {

	final ModifyNiChengActivity activity;

	NickNameSaveListener(ModifyNiChengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitNickname();
	}
}
