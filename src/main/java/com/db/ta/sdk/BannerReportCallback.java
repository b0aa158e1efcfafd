/*
 * Receives the outcome of banner event reports; both success and failure do nothing.
 */
package com.db.ta.sdk;

class BannerReportCallback implements ReportCallback {

	final BannerTmView banner;
	BannerReportCallback(BannerTmView banner) {
		this.banner = banner;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(String error) {
	}
}
