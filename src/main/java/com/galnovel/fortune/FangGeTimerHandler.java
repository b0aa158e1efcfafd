/*
 * Receives tick messages from FangGeTickTask and advances FangGeActivity's elapsedTime, then
 * rewrites timeView as the shijian string plus the seconds and "s".
 */
package com.galnovel.fortune;

import android.os.Handler;
import android.os.Message;

class FangGeTimerHandler extends Handler {
    final FangGeActivity activity;

    FangGeTimerHandler(FangGeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Only what == -1 is acted on; any other message falls through and is ignored.
        switch (msg.what) {
            case -1:
                // Integer division adds whole seconds per tick: a periodMillis of 1000 adds 1, and
                // 2000 adds 2.
                activity.elapsedTime += (activity.periodMillis / 1000L);
                activity.timeView
                        .setText(new StringBuilder(
                                activity.getResources().getString(R.string.shijian))
                                .append(this.activity.elapsedTime).append("s").toString());
                return;
        }
    }
}
