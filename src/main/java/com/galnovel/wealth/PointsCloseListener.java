/*
 * Click listener that closes the points screen by finishing the PointsActivity passed to it.
 */
package com.galnovel.wealth;

import android.view.View;

class PointsCloseListener implements View.OnClickListener {
	final PointsActivity activity;
	
	PointsCloseListener(final PointsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
