/*
 * Opens the TestActivity menu when the bound view is clicked.
 */
package com.galnovel.msg;

import android.view.View;

class TestMenuClickListener implements View.OnClickListener {
	final TestActivity activity ;
	TestMenuClickListener(TestActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.showMenu();
	}
	
}
