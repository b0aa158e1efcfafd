/*
 * Tapping the attached view calls showMenu on the saved spreads activity, whichever view was
 * clicked.
 */
package com.galnovel.zyytarot;

import android.view.View;

class SavedSpreadsClickListener implements View.OnClickListener {
	SavedSpreadsClickListener(TarotSavedSpreadsActivity tarotsavedspreadsactivity) {
		owner = tarotsavedspreadsactivity;
	}

	public void onClick(View view) {
		owner.showMenu();
	}

	final TarotSavedSpreadsActivity owner;
}
