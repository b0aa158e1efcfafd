/*
 * Runs however the review dialog closes, whether by a button or the back key. It clears both
 * shared PublicUtils flags so that doGoodMission can proceed on later resumes.
 */
package com.galnovel.share;

import android.content.DialogInterface;

import com.galnovel.publicutils.PublicUtils;

class GoodDialogDismissListener implements DialogInterface.OnDismissListener {
    final PublicShareFragmentActivity activity;

    GoodDialogDismissListener(PublicShareFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
		System.out.println("@@@-->>>好评提示框消失");
        PublicUtils.sIsGoodDialog = false;
        PublicUtils.sGoodTimeOn = false;
    }
}
