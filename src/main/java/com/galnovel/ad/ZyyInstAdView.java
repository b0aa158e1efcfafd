/*
 * Runs interstitial ads from one lazily created shared instance: showInstAdView finds the
 * AdConfigBean for the activity's package and tag, counts a show, picks a network at random by the
 * AdUtils percentages, and starts a Baidu or Tuia load whose listeners show the ad or report
 * failure through adConfig.
 */
package com.galnovel.ad;

import android.app.Activity;

import com.baidu.mobads.InterstitialAd;
import com.db.ta.sdk.InterstitialTm;

import java.util.Random;

public class ZyyInstAdView {

	private static ZyyInstAdView instance = null;
	/**
	 * Config of the most recent showInstAdView call; the network listeners read it when they fire.
	 */
	AdConfigBean adConfig = null;
	
	public static ZyyInstAdView getInstance(){
		if(instance == null){
			instance = new ZyyInstAdView();
		}
		return instance;
	}

	public void showInstAdView(final Activity activity, String tagString){
		if(tagString == null || AdUtils.isMember){
			return;
		}
		StringBuffer b = new StringBuffer();
		// The key is the package name, a dash, then the tag, so package p and tag reader give
		// p-reader.
		b.append(activity.getPackageName()).append("-").append(tagString);
		adConfig = AdUtils.sConfigs.get(b.toString());

		if(adConfig == null || adConfig.getAdOn() == 0 || !adConfig.instEnableShow()){
			return;
		}
		// The show is counted before any network loads, so a later load failure still counts; the
		// listeners then call instFailShow.
		adConfig.instShowOne();
		InterstitialAd mInterstitialAd = null;
		int interstitialAdType = 0;
		// pick an ad network by the configured percentages
		int random = 1 + (new Random()).nextInt(100);
		// Same split as ZyyAdView.initBanner, with the same random % 3 fallback for values past
		// the three percentages.
		if(random <= AdUtils.sItem01){
			interstitialAdType = 0;
		}else if(random > AdUtils.sItem01 && random <= AdUtils.sItem01 + AdUtils.sItem02){
			System.out.println("@@@-->>baidu banner");
			interstitialAdType = 1;
		}else if(random > AdUtils.sItem01 + AdUtils.sItem02 && random <= AdUtils.sItem01 + AdUtils.sItem02 + AdUtils.sItem03){
			System.out.println("@@@-->>XunFei inst");
			interstitialAdType = 2;
		}else{
			int t = random % 3;
			if(t == 0){
				interstitialAdType = 0;
			}else if(t == 1){
				interstitialAdType = 1;
			}else if(t == 2){
				interstitialAdType = 2;
			}
		}
		
		if(interstitialAdType == 0){
			System.out.println("@@@-->>gdt instttt");
		}else if(interstitialAdType == 1){
			mInterstitialAd = new InterstitialAd(activity, "BAIDU_INST_PLACE_ID");
			mInterstitialAd.setListener(new BaiduInterstitialListener(this, mInterstitialAd, activity));
			mInterstitialAd.loadAd();
		}else if(interstitialAdType == 2){
			System.out.println("@@@--->>tuia inst");
			InterstitialTm interstitialTm = new InterstitialTm(activity);
			interstitialTm.setAdListener(new TuiaInterstitialListener(this));
			try{
				interstitialTm.loadAd(1703);
			}catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
		}
	}
}
