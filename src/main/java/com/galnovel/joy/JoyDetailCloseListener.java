/*
 * Click handler that closes the detail screen by finishing the JoyDetailActivity it was built
 * with.
 */
package com.galnovel.joy;

import android.view.View;

class JoyDetailCloseListener implements View.OnClickListener {
	final JoyDetailActivity activity;

	JoyDetailCloseListener(JoyDetailActivity joyDetailActivity) {
		this.activity = joyDetailActivity;
	}

	@Override
	public void onClick(View v) {
        activity.finish();
	}
}
