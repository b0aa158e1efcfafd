/*
 * Routes clicks on whatever view it is attached to into CreditActivity.onViewClick and ignores the
 * clicked view.
 */
package com.galnovel.shop;

import android.view.View;

class CreditViewClickListener implements View.OnClickListener {
	final CreditActivity activity;

	CreditViewClickListener(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@Override
	public void onClick(View v) {
		activity.onViewClick();
	}
}
