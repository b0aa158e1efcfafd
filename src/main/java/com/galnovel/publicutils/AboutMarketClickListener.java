/*
 * Click handler on the about screen that opens an app store page, through
 * PublicUtils.gotoMarketAction with its activity.
 */
package com.galnovel.publicutils;

import android.view.View;

class AboutMarketClickListener implements View.OnClickListener{
	
	final AboutActivity activity;
	
	AboutMarketClickListener(AboutActivity aActivity) {
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {//去应用商店
		PublicUtils.gotoMarketAction(activity);
	}
}
