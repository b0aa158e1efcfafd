/*
 * Sends the user to the purchase screen from a tip dialog when the clicked view's tag says so.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;

import com.galnovel.wealth.WealthUtils;

class PurchaseClickListener implements android.view.View.OnClickListener {
	
	final QiFuDetailTipClickListener owner;
	private final Dialog dialog;
	
	PurchaseClickListener(QiFuDetailTipClickListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int intTemp = (Integer) v.getTag();
		// Only a tag of 1 acts; any other Integer does nothing and the dialog stays open.
		if (intTemp == 1) {
			WealthUtils.gotoPurchase(owner.activity);
			dialog.dismiss();
		}
	}

}
