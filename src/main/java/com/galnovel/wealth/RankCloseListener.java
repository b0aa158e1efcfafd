/*
 * Click listener that closes the rank screen by finishing its RankActivity.
 */
package com.galnovel.wealth;

import android.view.View;

class RankCloseListener implements View.OnClickListener {
	final RankActivity activity;
	
	RankCloseListener(final RankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
