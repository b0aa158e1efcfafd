/*
 * Opens the MainActivity menu when the bound view is clicked.
 */
package com.galnovel.msg;

import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity ;
	MainMenuClickListener(MainActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
	
}
