/*
 * Handles one Baidu interstitial load started by ZyyInstAdView: it shows the ad in the stored
 * activity as soon as the ad is ready, and on failure reports to the config the shared instance
 * holds.
 */
package com.galnovel.ad;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

 class BaiduInterstitialListener implements InterstitialAdListener
{
	 private final InterstitialAd interstitialAd;
	 final ZyyInstAdView zyyInstAdView;
	 private final Activity activity;
	 
	BaiduInterstitialListener(ZyyInstAdView zyyInstAdView, InterstitialAd interstitialAd, Activity activity) {
		 this.zyyInstAdView = zyyInstAdView;
		 this.interstitialAd =  interstitialAd;
		 this.activity = activity;
	}

	@Override
	public void onAdClick(InterstitialAd arg0)
	{
	}

	@Override
	public void onAdDismissed()
	{
	}

	@Override
	public void onAdFailed(String arg0)
	{
		System.out.println("@@@-->>>baidu-->LoadInterstitialAd Fail-->" + arg0);
		// adConfig is read when the callback fires, so it holds whatever the latest showInstAdView
		// call stored, and that may be null.
		if(zyyInstAdView.adConfig != null){
			zyyInstAdView.adConfig.instFailShow();
		}
	}

	@Override
	public void onAdPresent()
	{
	}

	@Override
	public void onAdReady()
	{
		interstitialAd.showAd(activity);
	}
}
