/*
 * Click handler that closes the about screen by finishing the activity it holds.
 */
package com.galnovel.zyytarot;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {

	final TarotAboutActivity activity ;
	AboutCloseListener(TarotAboutActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
