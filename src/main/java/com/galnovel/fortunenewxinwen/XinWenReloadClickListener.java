/*
 * Calls showMenu on the XinWenActivity it holds whenever the attached view is clicked.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class XinWenReloadClickListener implements View.OnClickListener {
	final XinWenActivity activity;

	XinWenReloadClickListener(XinWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}

}
