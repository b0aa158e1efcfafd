/*
 * Callbacks a splash ad reports through: shown, failed, dismissed and clicked.
 */
package com.galnovel.ad;

/**
 * 描述：开屏广告回调，百度与推啊的开屏监听都转发到这里
 */
public interface AdListener {
	void onAdPresent();
	void onAdFailed();
	void onAdDismissed();
	void onAdClick();
}
