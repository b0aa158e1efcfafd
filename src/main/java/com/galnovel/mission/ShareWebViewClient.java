/*
 * Adds no behaviour of its own; everything comes from WebProgressViewClient, given the share
 * activity and its progress bar.
 */
package com.galnovel.mission;

import android.widget.ProgressBar;

import com.galnovel.publicutils.WebProgressViewClient;

/**
 * Keeps the invite page's links inside the share web view and shows the progress bar while a page loads.
 */
class ShareWebViewClient extends WebProgressViewClient {

	ShareWebViewClient(MissionShareActivity mMissionShareActivity, ProgressBar progressbar) {
		super(mMissionShareActivity, progressbar);
	}
}
