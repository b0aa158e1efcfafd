/*
 * Timer task that posts message -1 to countdownHandler, so each tick is processed on that
 * handler's looper thread.
 */
package com.galnovel.fortune;

import java.util.TimerTask;

/**
 * 时间
 * 
 */
class CountdownTask extends TimerTask {
	final FortuneWelcomeActivity activity;

	CountdownTask(FortuneWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(-1);
	}
}
