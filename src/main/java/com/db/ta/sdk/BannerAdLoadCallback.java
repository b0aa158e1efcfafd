/*
 * Applies a fetched ad response to its BannerTmView. It stores the response, starts loading the
 * creative into the GIF or static image view, and sets the close button and ad icon from the
 * response flags. Failures are logged and passed to the listener, and a no-ad result hides the
 * banner.
 */
package com.db.ta.sdk;

import android.text.TextUtils;
import android.view.View;

import com.db.ta.sdk.util.ErrorLogger;
import com.db.ta.sdk.util.UrlUtils;
import com.db.ta.sdk.http.BaseResponse;
import com.db.ta.sdk.http.TmResponse;

class BannerAdLoadCallback implements AdLoadCallback {

	final BannerTmView banner;
	BannerAdLoadCallback(BannerTmView banner) {
		this.banner = banner;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		// Other response types are ignored, and the banner is left as it was.
		if (response instanceof TmResponse) {
			banner.mAdResponse = (TmResponse) response;
			String img_url = banner.mAdResponse.getImg_url();
			// With an empty URL nothing loads, so the banner stays hidden, but the close and icon
			// flags below are still applied.
			if (!TextUtils.isEmpty(img_url)) {
				// A ".gif" suffix picks the GIF view and shows the banner at once. Anything else
				// goes to the static image view, and the banner stays hidden until
				// BannerImageCallback reports success.
				if (img_url.endsWith(".gif")){
					banner.setVisibility(View.VISIBLE);
					banner.mImageView.setVisibility(View.GONE);
					banner.mGifView.setVisibility(View.VISIBLE);
					banner.mGifView.setGifUrl(UrlUtils.formatUrl(img_url));
				} else {
					banner.mImageView.load(UrlUtils.formatUrl(img_url),
							ResourceHelper.getIdentifier(banner.mContext, "drawable", "default_image_background"));
				}
			}
			if(banner.mAdResponse.isAd_close_visible()){
				banner.mCloseView.setVisibility(View.VISIBLE);
			} else {
				banner.mCloseView.setVisibility(View.GONE);
			}
			if(banner.mAdResponse.isAd_icon_visible()){
				banner.mAdView.setVisibility(View.VISIBLE);
			} else {
				banner.mAdView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailure(String error) {
		ErrorLogger.getInstance().log(error);
		if (banner.mTmListener != null) {
			banner.mTmListener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onNoAd() {
		banner.setVisibility(View.GONE);
	}
}
