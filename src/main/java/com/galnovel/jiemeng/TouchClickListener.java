/*
 * Click handler that forwards taps to ItemDetailActivity.beTouched.
 */
package com.galnovel.jiemeng;

import android.view.View;

class TouchClickListener implements View.OnClickListener {
	final ItemDetailActivity activity;

	TouchClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.beTouched();
	}

}
