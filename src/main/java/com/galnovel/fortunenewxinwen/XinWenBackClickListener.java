/*
 * Finishes the XinWenActivity it was created with when its view is clicked.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class XinWenBackClickListener implements View.OnClickListener {
	final XinWenActivity activity;

	XinWenBackClickListener(XinWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
