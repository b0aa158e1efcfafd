/*
 * Runs uploadLocalFavorites on the thread that doShouCangs creates, so the upload and its
 * HttpUtils.postSync call happen away from the caller's thread.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;

class FavoriteSyncRunnable implements Runnable {

	private final Context context;

	FavoriteSyncRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		XinWenUtils.uploadLocalFavorites(context);
	}

}
