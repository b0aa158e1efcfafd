/*
 * Maps Tuia splash callbacks onto an AdListener: timeout, load failure and failed receive all
 * become onAdFailed, exposure becomes onAdPresent, and close becomes onAdDismissed.
 */
package com.galnovel.ad;

import com.db.ta.sdk.SplashTmListener;

class TuiaSplashListener implements SplashTmListener{
	private final AdListener listener;
	TuiaSplashListener(AdListener adListener){
		this.listener = adListener;
	}
	
	/**
	 * 获取开屏广告超时
	 */
	@Override
	public void onTimeOut() {
		listener.onAdFailed();
	}

	@Override
	public void onReceiveAd() {
	}

	@Override
	public void onLoadFailed() {
		listener.onAdFailed();
	}

	@Override
	public void onFailedToReceiveAd() {
		listener.onAdFailed();
	}

	/**
	 * 开屏页面关闭
	 */
	@Override
	public void onCloseClick() {
		listener.onAdDismissed();
	}

	/**
	 * 开屏广告被点击
	 */
	@Override
	public void onAdClick() {
		// A click reports dismissal before the click, so the listener sees the splash end first.
		listener.onAdDismissed();
		listener.onAdClick();
	}

	/**
	 * 开屏广告展示
	 */
	@Override
	public void onAdExposure() {
		listener.onAdPresent();
	}

}
