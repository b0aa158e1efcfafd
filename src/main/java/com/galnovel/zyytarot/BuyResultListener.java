/*
 * Purchase callback that reports the outcome with a tip dialog on the main activity, showing a
 * success or failure message under the same title.
 */
package com.galnovel.zyytarot;

import com.galnovel.buy.BuyListener;
import com.galnovel.publicutils.PublicUtils;
import com.tarot.tarotreading.R;

class BuyResultListener implements BuyListener{

	final TartorMainActivity activity ;
	BuyResultListener(TartorMainActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onScuess() {
		// Null is passed as the last tipDialog argument in both outcomes.
		PublicUtils.tipDialog(activity, R.string.tarot_tipinfo_tishi, R.string.tarot_buy_succ_tip, null);
	}

	@Override
	public void onFail() {
		PublicUtils.tipDialog(activity, R.string.tarot_tipinfo_tishi, R.string.tarot_buy_fail_tip, null);
	}

}
