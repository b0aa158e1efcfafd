/*
 * Ends the welcome screen as soon as the skip view is clicked, without waiting for the rest of the
 * countdown.
 */
package com.galnovel.fortune;

import android.view.View;

class SkipClickListener implements View.OnClickListener {

	final FortuneWelcomeActivity activity;

	SkipClickListener(FortuneWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWelcome();
	}
}
