/*
 * Receives the outcome of interstitial event reports; both success and failure do nothing.
 */
package com.db.ta.sdk;

class InterstitialReportCallback implements ReportCallback {

	final InterstitialTm interstitial;
	InterstitialReportCallback(InterstitialTm interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(String error) {
	}
}
