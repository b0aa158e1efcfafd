/*
 * Runs on the Timer's thread and just posts message code 2 to the slide view's handler, so the
 * slide change runs on the handler's thread.
 */
package com.galnovel.publicutils.views;

import android.os.Message;

import java.util.TimerTask;

class SlideTimerTask extends TimerTask {
    final PublicSlideView slideView;

    SlideTimerTask(PublicSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        slideView.handler.sendMessage(msg);
    }
}
