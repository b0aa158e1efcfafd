/*
 * Connects the splash ad to the welcome screen. A shown ad calls onAdShown, a failed or dismissed
 * ad ends the welcome screen, and ad clicks are ignored here.
 */
package com.galnovel.fortune;

import com.galnovel.ad.AdListener;

class WelcomeAdListener implements AdListener {
	final FortuneWelcomeActivity activity;

	WelcomeAdListener(FortuneWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdPresent() {
		
		System.out.println("@@@welcome-->>onAdPresent");
		activity.onAdShown();
	}

	@Override
	public void onAdFailed() {
		
		System.out.println("@@@welcome-->>onAdFailed>>");
		// A failed ad leaves the screen at once instead of waiting for the countdown.
		activity.finishWelcome();
	}

	@Override
	public void onAdDismissed() {
		System.out.println("@@@welcome-->>onAdDismissed");
		activity.finishWelcome();
	}

	@Override
	public void onAdClick() {
	}
}
