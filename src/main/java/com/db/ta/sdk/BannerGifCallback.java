/*
 * Runs when the banner's GIF finishes loading. It shows the banner, copies tracking fields from
 * the held response, reports event 0 and tells the listener the ad was received and exposed.
 */
package com.db.ta.sdk;

import android.view.View;

import com.db.ta.sdk.imageloader.ImageLoadCallback;

class BannerGifCallback implements ImageLoadCallback {

	final BannerTmView banner;
	BannerGifCallback(BannerTmView banner) {
		this.banner = banner;
	}

	@Override
	public void onLoadSuccess() {
		if (banner.mGifView != null) {
			banner.setVisibility(View.VISIBLE);
		}
		if(banner.mAdResponse != null) {
          // Each successful load builds a new spm_id from the request id and the current time.
          banner.spm_id = banner.mAdResponse.getRequest_id() + System.currentTimeMillis();
          banner.data1 = banner.mAdResponse.getData1();
          banner.data2 = banner.mAdResponse.getData2();
          banner.click_url = banner.mAdResponse.getClick_url();
          banner.adslot_id = banner.mAdResponse.getAdslot_id();
          banner.activity_id = banner.mAdResponse.getActivity_id();
        }
		// Runs even without a response, reusing earlier fields or nulls.
		banner.reportEvent(0);
		if (banner.mTmListener != null) {
			banner.mTmListener.onReceiveAd();
			banner.mTmListener.onAdExposure();
		}
	}

	@Override
	public void onLoadFailed() {
		if (banner.mTmListener != null) {
			banner.mTmListener.onLoadFailed();
		}
	}
}
