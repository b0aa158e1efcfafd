/*
 * Click handler that asks the display activity to show its top menu on each tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class DisplayActionListener implements View.OnClickListener {

	final TarotDisplayActivity activity ;
	DisplayActionListener(TarotDisplayActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.showTopMenu();
	}

}
