package com.baidu.mobads;

import android.app.Activity;

/** Stand-in for the Baidu Mobads SDK: no ad network here; every ad reports that none came. */
public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String placeId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		listener.onAdFailed("no ad");
	}

	/**
	 * Shows nothing; Baidu's displays the loaded ad.
	 */
	public void showAd(Activity activity) {
	}
}
