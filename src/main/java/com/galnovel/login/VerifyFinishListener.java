package com.galnovel.login;

import android.view.View;

/**
 * @ClassName: VerifyFinishListener
 * @Description: Verify activity finish button listener
 */
class VerifyFinishListener implements View.OnClickListener {

	final YanZhengActivity activity;

	VerifyFinishListener(YanZhengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
