/*
 * One-shot timer task run after the rating delay: it sets PublicUtils.sGoodTimeOn to true and
 * cancels the Timer that ran it, ending that timer's thread.
 */
package com.galnovel.publicutils;

import java.util.Timer;
import java.util.TimerTask;

class GoodRateTimerTask extends TimerTask{

	final GoodRateClickListener clickListener;
	private final Timer timer;
	
	GoodRateTimerTask(GoodRateClickListener aClickListener, Timer aTimer) {
		this.clickListener = aClickListener;
		this.timer = aTimer;
	}
	@Override
	public void run() {
		System.out.println("@@@-->>>时间到了，好评离开时间");
		PublicUtils.sGoodTimeOn = true;
		timer.cancel();
	}
}
