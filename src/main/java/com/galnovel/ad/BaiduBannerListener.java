/*
 * Receives Baidu banner callbacks for a ZyyAdView and acts only on a shown ad, by telling the view
 * to count the show and become visible; every other event is ignored.
 */
package com.galnovel.ad;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

	class BaiduBannerListener implements AdViewListener {
		final ZyyAdView zyyAdView;
		BaiduBannerListener(ZyyAdView zyyAdView) {
			this.zyyAdView = zyyAdView;
		}
		@Override
		public void onAdSwitch() {
		}
		@Override
		public void onAdShow(JSONObject info) {
			// The view stays GONE from initBanner until this call makes it visible.
			zyyAdView.showAd();
		}
		@Override
		public void onAdReady(AdView adView) {
		}
		@Override
		public void onAdFailed(String reason) {
		}
		@Override
		public void onAdClose(JSONObject info) {
		}
		@Override
		public void onAdClick(JSONObject info) {
		}
	}
