/*
 * Click listener shared by purchase-screen buttons. It routes on the Integer stored under
 * R.id.tag_one: 0 calls WealthUtils.gotoMoney, 1 calls MissionUtils.gotoMission, and any other
 * value does nothing.
 */
package com.galnovel.wealth;

import android.view.View;

import com.galnovel.mission.MissionUtils;

class PurchaseNavigateListener implements View.OnClickListener {
	final PurchaseActivity activity;
	
	PurchaseNavigateListener(final PurchaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each view using this listener must carry an Integer under tag_one, because the cast
		// unboxes it to an int.
		int tag = (Integer) v.getTag(R.id.tag_one);
		if (tag == 0) {
			WealthUtils.gotoMoney(activity);
		}
		else if (tag == 1) {
			MissionUtils.gotoMission(activity);
		}
	}

}
