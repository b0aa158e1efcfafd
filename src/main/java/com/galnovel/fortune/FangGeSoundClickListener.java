/*
 * Flips the shared DataUtils.fanggeSound flag on each click and swaps soundIcon to the matching on
 * or off drawable, so after a click the icon matches the flag.
 */
package com.galnovel.fortune;

import android.view.View;

import com.galnovel.fortune.util.DataUtils;

class FangGeSoundClickListener implements View.OnClickListener {
    final FangGeActivity activity;

    FangGeSoundClickListener(FangGeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if (DataUtils.fanggeSound) {
            DataUtils.fanggeSound = false;
            activity.soundIcon.setImageResource(R.drawable.fangge_sound_off);
        } else {
            DataUtils.fanggeSound = true;
            activity.soundIcon.setImageResource(R.drawable.fangge_sound_on);
        }
    }
}
