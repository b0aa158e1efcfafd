/*
 * Click listener for the back control that finishes the given MoneyActivity.
 */
package com.galnovel.wealth;

import android.view.View;

class MoneyBackClickListener implements View.OnClickListener {
	final MoneyActivity activity;
	
	MoneyBackClickListener(final MoneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
