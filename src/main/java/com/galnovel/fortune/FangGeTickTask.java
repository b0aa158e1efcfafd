/*
 * Timer callback that only posts message -1 to the activity's handler, so the time display is
 * updated on the handler's thread rather than the timer thread.
 */
package com.galnovel.fortune;

import java.util.TimerTask;

class FangGeTickTask extends TimerTask {
    final FangGeActivity activity;

    FangGeTickTask(FangGeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.handler.sendEmptyMessage(-1);
    }
}
