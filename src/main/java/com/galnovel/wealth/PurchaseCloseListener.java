/*
 * Click listener that closes the purchase screen by finishing the PurchaseActivity it holds.
 */
package com.galnovel.wealth;

import android.view.View;

class PurchaseCloseListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseCloseListener(final PurchaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
