package com.db.ta.sdk;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public interface TmListener {
	void onReceiveAd();
	void onFailedToReceiveAd();
	void onLoadFailed();
	void onCloseClick();
	void onAdClick();
	void onAdExposure();
}
