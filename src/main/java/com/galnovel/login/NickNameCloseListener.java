package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: NickNameCloseListener
 * @Description: Close button for nickname edit page
 */
class NickNameCloseListener implements View.OnClickListener {

	final ModifyNiChengActivity activity;

	NickNameCloseListener(ModifyNiChengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
