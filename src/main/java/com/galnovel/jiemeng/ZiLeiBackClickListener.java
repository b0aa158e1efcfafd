/*
 * Click handler that closes the list screen by calling finish on ZiLeiItemsActivity.
 */
package com.galnovel.jiemeng;

import android.view.View;

class ZiLeiBackClickListener implements View.OnClickListener {
	final ZiLeiItemsActivity activity;

	ZiLeiBackClickListener(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
