/*
 * Runnable that calls finishWelcome on the stored welcome activity each time it is run.
 */
package com.galnovel.fortune;

class WelcomeFinishRunnable implements Runnable {

	@Override
	public void run() {
		activity.finishWelcome();
	}

	final FortuneWelcomeActivity activity;

	WelcomeFinishRunnable(FortuneWelcomeActivity activity) {
		this.activity = activity;
	}
}
