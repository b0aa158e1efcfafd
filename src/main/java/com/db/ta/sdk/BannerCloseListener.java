/*
 * Handles taps on the banner's close button: the listener is told first, then the banner is hidden
 * without being destroyed.
 */
package com.db.ta.sdk;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {

	final BannerTmView banner;
	BannerCloseListener(BannerTmView banner) {
		this.banner = banner;
	}
	@Override
	public void onClick(View v) {
		if (banner.mTmListener != null) {
			banner.mTmListener.onCloseClick();
		}
		banner.setVisibility(View.GONE);
	}
}
