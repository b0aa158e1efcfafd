/*
 * Click handler that finishes the fortunes activity it holds, closing that screen on any tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class FortunesCloseListener implements View.OnClickListener {

	final TarotFortunesActivity activity ;
	FortunesCloseListener(TarotFortunesActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
