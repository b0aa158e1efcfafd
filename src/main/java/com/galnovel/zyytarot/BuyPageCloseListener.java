/*
 * Click handler that finishes the buy page activity it holds whenever the bound view is tapped.
 */
package com.galnovel.zyytarot;

import android.view.View;

class BuyPageCloseListener implements View.OnClickListener {

	final TarotBuyPageActivity activity ;
	BuyPageCloseListener(TarotBuyPageActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
