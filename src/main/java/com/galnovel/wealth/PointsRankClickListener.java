/*
 * Click listener on the points screen that starts RankActivity.
 */
package com.galnovel.wealth;

import android.content.Intent;
import android.view.View;

class PointsRankClickListener implements View.OnClickListener {
	final PointsActivity activity;
	
	PointsRankClickListener(final PointsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// ismoney is stored as an int 0, so the receiver must read it with getIntExtra.
		intent.putExtra("ismoney", 0);
		intent.setClass(activity, RankActivity.class);
		activity.startActivity(intent);
	}

}
