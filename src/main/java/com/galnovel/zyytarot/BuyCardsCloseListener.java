/*
 * Click handler that finishes the card-buying activity it holds, closing that screen on any tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class BuyCardsCloseListener implements View.OnClickListener{

	final TarotBuyCardsActivity activity ;
	BuyCardsCloseListener(TarotBuyCardsActivity activity){
		this.activity = activity ;
	}
	
	
	public void onClick(View v) {
		activity.finish();
	}

}
