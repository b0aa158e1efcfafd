/*
 * Confirm handler for a push dialog: resumes pushing through PusherUtils only when the shared
 * sTuiSong value is 5, then sets it to 1 and closes the dialog.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;

import com.galnovel.pusher.PusherUtils;

class PushResumeDismissListener implements View.OnClickListener {
    final PushContextHolder owner;
    private final Dialog dialog;

    PushResumeDismissListener(PushContextHolder owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View paramView) {
        if (PusherUtils.sTuiSong == 5)
            PusherUtils.resumePush(owner.activity);

        // The value is set after the check, so a 5 triggers resumePush once, and any other value
        // is overwritten to 1 without that call.
        PusherUtils.sTuiSong = 1;
        dialog.dismiss();
    }
}
