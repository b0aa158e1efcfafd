/*
 * Opens the detail screen's report menu when clicked, despite the class name.
 */
package com.galnovel.qifu;

import android.view.View;

class DetailRefreshClickListener implements android.view.View.OnClickListener {
	
	final QiFuDetailActivity activity;
	DetailRefreshClickListener(QiFuDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showReportMenu();
	}

}
