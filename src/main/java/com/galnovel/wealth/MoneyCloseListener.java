/*
 * Click listener that closes the money screen by finishing its MoneyActivity, just as
 * MoneyBackClickListener does.
 */
package com.galnovel.wealth;

import android.view.View;

class MoneyCloseListener implements View.OnClickListener {
	final MoneyActivity activity;
	
	MoneyCloseListener(final MoneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
