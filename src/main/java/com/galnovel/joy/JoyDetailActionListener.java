/*
 * Click handler that opens the detail screen's top menu by calling showTopMenu on the owning
 * activity.
 */
package com.galnovel.joy;

import android.view.View;

class JoyDetailActionListener implements View.OnClickListener {
	final JoyDetailActivity activity;

	JoyDetailActionListener(JoyDetailActivity joyDetailActivity) {
		this.activity = joyDetailActivity;
	}

	@Override
	public void onClick(View v) {
        activity.showTopMenu();
	}
}
