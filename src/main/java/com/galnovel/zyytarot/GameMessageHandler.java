/*
 * Reacts to message 1: if the shared divine bean holds at least one card, the activity loads its
 * resources, computes the layout and hides the loading view; otherwise it shows a load error.
 */
package com.galnovel.zyytarot;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galnovel.zyytarot.utils.GameDataUtils;

class GameMessageHandler implements Handler.Callback {
    final TarotGameActivity activity;

    GameMessageHandler(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (GameDataUtils.sGameDataer.mDivineBean.getCards().size() > 0) {
                this.activity.initTarotRes("");
                this.activity.computeLayout();
                this.activity.loadingView.setVisibility(View.GONE);
            } else {
                this.activity.showLoadError();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
