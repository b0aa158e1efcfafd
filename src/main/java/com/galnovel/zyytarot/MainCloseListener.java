/*
 * Click handler that finishes the main activity it holds, closing that screen.
 */
package com.galnovel.zyytarot;

import android.view.View;

class MainCloseListener implements View.OnClickListener {

	final TartorMainActivity activity ;
	MainCloseListener(TartorMainActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
