/*
 * Fires once when the delay started by HaopingClickListener ends. It sets sGoodTimeOn so
 * doGoodMission can send the reward, then cancels its own Timer to end that timer's thread.
 */
package com.galnovel.share;

import com.galnovel.publicutils.PublicUtils;

import java.util.Timer;
import java.util.TimerTask;

class RewardTimerTask extends TimerTask {
    final HaopingClickListener owner;
    private final Timer timer;

    RewardTimerTask(HaopingClickListener owner, Timer timer) {
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void run() {
        System.out.println("@@@-->>>时间到了，好评离开时间");
        PublicUtils.sGoodTimeOn = true;
		timer.cancel();
    }
}
