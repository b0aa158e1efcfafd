package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK: no ad network here; every ad reports that none came. */
public interface SplashAdListener {
	void onAdPresent();
	void onAdFailed(String reason);
	void onAdDismissed();
	void onAdClick();
}
