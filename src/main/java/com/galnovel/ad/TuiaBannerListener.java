/*
 * Passes Tuia's banner callbacks to ZyyAdView. Every callback except onAdExposure is empty, so a
 * load failure leaves the banner as it was and only an exposure calls showAd.
 */
package com.galnovel.ad;

import com.db.ta.sdk.TmListener;

/**
 * Only onAdExposure acts; it reveals the banner and counts one impression.
 */
class TuiaBannerListener implements TmListener {
	final ZyyAdView zyyAdView;

	TuiaBannerListener(ZyyAdView zyyAdView) {
		this.zyyAdView = zyyAdView;
	}

	@Override
	public void onReceiveAd() {
	}

	@Override
	public void onFailedToReceiveAd() {
	}

	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdExposure() {
		zyyAdView.showAd();
	}
}
