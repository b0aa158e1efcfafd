/*
 * Scans for images on a background thread and reports through the activity's handler, whose result
 * FinderActivity expects as message 0.
 */
package com.galnovel.imagefinder;

import com.galnovel.imagefinder.utils.FinderUtils;

class ScanImagesRunnable implements Runnable {

	final FinderActivity activity;

	ScanImagesRunnable(FinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FinderUtils.scanImages(activity, activity.handler);
	}
}
