/*
 * Click handler that asks the daily card detail activity to show its popup menu on each tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class CardDetailActionListener implements View.OnClickListener {

	final DaliyCardDetailActivity activity ;
	CardDetailActionListener(DaliyCardDetailActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.showPopupMenu();
	}

}
