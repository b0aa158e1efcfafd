/*
 * Dismiss hook for the good-review prompt. When it closes, it clears both PublicUtils flags,
 * sIsGoodDialog and sGoodTimeOn, so the shared prompt state is reset.
 */
package com.galnovel.publicutils;

import android.content.DialogInterface;

class GoodDialogDismissListener implements DialogInterface.OnDismissListener {
	final PublicFragmentActivity activity;

	GoodDialogDismissListener(PublicFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// The log text says the good-review prompt has disappeared.
		System.out.println("@@@-->>>好评提示框消失");
		PublicUtils.sIsGoodDialog = false;
		PublicUtils.sGoodTimeOn = false;
	}
}
