/*
 * Confirming the buy dialog passes the stored BuyInfoBean to the singleton Buyer's buy; cancelling
 * does nothing.
 */
package com.galnovel.buy;

import com.galnovel.publicutils.PublicDialogListener;

class ConfirmDialogListener implements PublicDialogListener {

	private final BuyInfoBean info;
	
	ConfirmDialogListener(Buyer buyer, BuyInfoBean info) {
		this.info = info;
	}

	@Override
	public void confirmAction() {
		Buyer.getInstance().buy(info);
	}

	@Override
	public void cancelAction() {
		
	}

}
