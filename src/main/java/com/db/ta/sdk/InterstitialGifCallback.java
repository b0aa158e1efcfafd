/*
 * Shows the interstitial dialog when its GIF finishes loading. It then copies tracking fields from
 * the response, reports event 0 and tells the listener the ad was received and exposed. Nothing
 * happens without a response, or once destroy has nulled the dialog, and a failed load notifies no
 * one.
 */
package com.db.ta.sdk;

import com.db.ta.sdk.imageloader.ImageLoadCallback;

class InterstitialGifCallback implements ImageLoadCallback {

	final InterstitialTm interstitial;
	InterstitialGifCallback(InterstitialTm interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onLoadSuccess() {
		if(interstitial.adResponse != null ) {
			if (interstitial.dialog != null) {
				interstitial.dialog.show();
				interstitial.spmId = interstitial.adResponse.getRequest_id() + System.currentTimeMillis();
				interstitial.data1 = interstitial.adResponse.getData1();
				interstitial.data2 = interstitial.adResponse.getData2();
				interstitial.clickUrl = interstitial.adResponse.getClick_url();
				interstitial.adslotId = interstitial.adResponse.getAdslot_id();
				interstitial.activityId = interstitial.adResponse.getActivity_id();
				interstitial.reportEvent(0);
				if (interstitial.listener != null) {
					interstitial.listener.onReceiveAd();
					interstitial.listener.onAdExposure();
				}
			}
		}
	}

	@Override
	public void onLoadFailed() {

	}
}
