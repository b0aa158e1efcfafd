/*
 * Finishes the XWAllPingLunActivity it holds when its view is clicked, which leaves that screen.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class PingLunBackClickListener implements View.OnClickListener {
	final XWAllPingLunActivity activity;

	PingLunBackClickListener(XWAllPingLunActivity xwAllPingLunActivity) {
		activity = xwAllPingLunActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
