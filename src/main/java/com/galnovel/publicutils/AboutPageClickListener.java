/*
 * Click handler that opens WebPageActivity with the about screen's title and page address, passed
 * as intent extras.
 */
package com.galnovel.publicutils;

import android.content.Intent;
import android.view.View;

class AboutPageClickListener implements View.OnClickListener{
	
	final AboutActivity activity;
	
	AboutPageClickListener(AboutActivity aActivity) {
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent webIntent = new Intent();
		// These keys must match the ones WebPageActivity reads in onCreate, or it gets a null
		// title and URL.
		webIntent.putExtra("title", activity.title);
		webIntent.putExtra("pageurl", activity.pageUrl);
		webIntent.setClass(activity, WebPageActivity.class);
		activity.startActivity(webIntent);
	}
	
}
