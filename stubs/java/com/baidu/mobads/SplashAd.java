package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

/** Stand-in for the Baidu Mobads SDK's splash ad: no ad network here; it reports that no ad came. */
public class SplashAd {

	public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String placeId, boolean canClick) {
		// Fails within the constructor; Baidu's fetches an ad and shows it in container.
		listener.onAdFailed("no ad");
	}
}
