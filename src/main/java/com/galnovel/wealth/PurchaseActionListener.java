/*
 * Click listener that calls PurchaseActivity.showMenu when the action control is tapped.
 */
package com.galnovel.wealth;

import android.view.View;

class PurchaseActionListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseActionListener(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMenu();
	}

}
