/*
 * Tapping the attached view finishes the saved spreads activity and closes that screen.
 */
package com.galnovel.zyytarot;

import android.view.View;

class SavedSpreadsCloseListener implements View.OnClickListener {
	SavedSpreadsCloseListener(TarotSavedSpreadsActivity tarotsavedspreadsactivity) {
		owner = tarotsavedspreadsactivity;
	}

	public void onClick(View view) {
		owner.finish();
	}

	final TarotSavedSpreadsActivity owner;
}
