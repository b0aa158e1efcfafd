/*
 * Click handler that finishes the daily card detail activity, closing that screen on any tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class CardDetailCloseListener implements View.OnClickListener {

	final DaliyCardDetailActivity activity ;
	CardDetailCloseListener(DaliyCardDetailActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
