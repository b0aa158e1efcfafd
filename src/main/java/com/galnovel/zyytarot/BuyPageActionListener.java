/*
 * Click handler that opens the cards dialog on the buy page activity it holds.
 */
package com.galnovel.zyytarot;

import android.view.View;

class BuyPageActionListener implements View.OnClickListener {

	final TarotBuyPageActivity activity ;
	BuyPageActionListener(TarotBuyPageActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.showCardsDialog();
	}

}
