/*
 * Runs when the banner's static image finishes loading, which is the first point the banner
 * becomes visible on this path. It copies tracking fields from the response, reports event 0 and
 * notifies the listener. A failed load only forwards onLoadFailed.
 */
package com.db.ta.sdk;

import android.view.View;

import com.db.ta.sdk.imageloader.ImageLoadCallback;

class BannerImageCallback implements ImageLoadCallback {

	final BannerTmView banner;
	BannerImageCallback(BannerTmView banner) {
		this.banner = banner;
	}

	@Override
	public void onLoadSuccess() {
		// After destroy has nulled the image view, the banner is not shown.
		if (banner.mImageView != null) {
			banner.setVisibility(View.VISIBLE);
		}
		if(banner.mAdResponse != null) {
          banner.spm_id = banner.mAdResponse.getRequest_id() + System.currentTimeMillis();
          banner.data1 = banner.mAdResponse.getData1();
          banner.data2 = banner.mAdResponse.getData2();
          banner.click_url = banner.mAdResponse.getClick_url();
          banner.adslot_id = banner.mAdResponse.getAdslot_id();
          banner.activity_id = banner.mAdResponse.getActivity_id();
        }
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
