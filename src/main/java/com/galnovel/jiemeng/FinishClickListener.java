/*
 * Click handler that closes the item detail screen by calling finish on it.
 */
package com.galnovel.jiemeng;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ItemDetailActivity activity;

	FinishClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
