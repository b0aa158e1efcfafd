/*
 * Dialog listener for the verification screen. Confirming finishes the activity, while cancelling
 * does nothing and leaves the screen open.
 */
package com.galnovel.login;

import com.galnovel.publicutils.PublicDialogListener;

/**
 * @ClassName: VerifyDialogListener
 * @Description: Verify dialog listener
 */
class VerifyDialogListener implements PublicDialogListener {

	final YanZhengActivity activity;

	VerifyDialogListener(YanZhengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void confirmAction() {
		activity.finish();
	}

	@Override
	public void cancelAction() {

	}
}
