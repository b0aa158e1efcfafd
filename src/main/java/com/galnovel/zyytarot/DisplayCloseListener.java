/*
 * Click handler that finishes the display activity it holds, closing that screen on any tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class DisplayCloseListener implements View.OnClickListener {

	final TarotDisplayActivity activity ;
	DisplayCloseListener(TarotDisplayActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
