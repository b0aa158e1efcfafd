/*
 * Cycles the loading tip through the activity's three tip strings, so tipIndex 0, 1, 2, 3 picks
 * entries 0, 1, 2, 0. It then reschedules itself on the activity handler after 500 ms until its
 * callbacks are removed.
 */
package com.galnovel.jiemeng;

class TipTextRunnable implements Runnable {
	final ZiLeiItemsActivity activity;

	TipTextRunnable(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tipText.setText(
				activity.tipStringIds[(activity.tipIndex++) % 3]);
		activity.handler.postDelayed(this, 500L);
	}

}
