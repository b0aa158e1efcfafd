package com.baidu.mobads;

/** Stand-in for the Baidu Mobads SDK: no ad network here; every ad reports that none came. */
public interface InterstitialAdListener {
	void onAdClick(InterstitialAd ad);
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdPresent();
	void onAdReady();
}
