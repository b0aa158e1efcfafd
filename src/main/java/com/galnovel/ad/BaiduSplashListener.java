/*
 * Forwards Baidu splash callbacks one to one onto an AdListener; the failure text is logged
 * nowhere and is not passed on.
 */
package com.galnovel.ad;

import com.baidu.mobads.SplashAdListener;

/**
 * 将百度开屏广告回调转发给 AdListener
 */
class BaiduSplashListener implements SplashAdListener{

	private final AdListener listener;
	BaiduSplashListener(AdListener adListener){
		this.listener = adListener;
	}
	@Override
	public void onAdPresent() {
		listener.onAdPresent();
	}

	@Override
	public void onAdFailed(String failInfo) {
		listener.onAdFailed();
	}

	@Override
	public void onAdDismissed() {
		listener.onAdDismissed();
	}

	@Override
	public void onAdClick() {
		listener.onAdClick();
	}

}
