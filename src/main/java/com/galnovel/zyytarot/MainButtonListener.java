/*
 * Click handler that opens the main activity's menu popup each time the bound view is tapped.
 */
package com.galnovel.zyytarot;

import android.view.View;

class MainButtonListener implements View.OnClickListener {

	final TartorMainActivity activity ;
	MainButtonListener(TartorMainActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.showMenuPopup();
	}

}
