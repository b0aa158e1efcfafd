/*
 * Handles Tuia interstitial callbacks for ZyyInstAdView; only onLoadFailed reports back to the
 * current ad config, while a failed receive is just logged and other events are ignored.
 */
package com.galnovel.ad;

import com.db.ta.sdk.TmListener;

 class TuiaInterstitialListener implements  TmListener
{
	 final ZyyInstAdView zyyInstAdView;
	 TuiaInterstitialListener(ZyyInstAdView zyyInstAdView) {
		 this.zyyInstAdView = zyyInstAdView;
	}

	@Override
	public void onReceiveAd() {
	}

	@Override
	public void onFailedToReceiveAd() {
		System.out.println("@@@-->>>onFailedToReceiveAd");
	}
	
	@Override
	public void onLoadFailed() {
		System.out.println("@@@-->>>onLoadFailed-->LoadInterstitialAd Fail");
		// adConfig may be null if a later showInstAdView call replaced it.
		if(zyyInstAdView.adConfig != null){
			zyyInstAdView.adConfig.instFailShow();
		}
	}

	@Override
	public void onCloseClick() {
	}
	
	@Override
	public void onAdClick() {
	}
	@Override
	public void onAdExposure() {
	}
}
