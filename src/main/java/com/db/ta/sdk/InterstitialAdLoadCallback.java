/*
 * Applies a fetched ad response to an InterstitialTm. It stores the response, loads the creative
 * into the GIF or static image view inside the dialog, and sets the close button and ad icon from
 * the response flags. The dialog is shown later, by the image or GIF callback, once the creative
 * loads. Failures are logged and passed to the listener, and a no-ad result does nothing.
 */
package com.db.ta.sdk;

import android.text.TextUtils;
import android.view.View;

import com.db.ta.sdk.util.ErrorLogger;
import com.db.ta.sdk.util.UrlUtils;
import com.db.ta.sdk.http.BaseResponse;
import com.db.ta.sdk.http.TmResponse;

class InterstitialAdLoadCallback implements AdLoadCallback {

	final InterstitialTm interstitial;
	InterstitialAdLoadCallback(InterstitialTm interstitial) {
		this.interstitial = interstitial;
	}

	@Override
	public void onSuccess(BaseResponse response) {
		if (response instanceof TmResponse) {
			interstitial.adResponse = (TmResponse) response;
			String img_url = interstitial.adResponse.getImg_url();
			// Unlike the banner, neither branch shows anything yet; an empty URL loads no image,
			// so the dialog is not shown for this response.
			if (!TextUtils.isEmpty(img_url)) {
				if (img_url.endsWith(".gif")) {
					interstitial.imageView.setVisibility(View.GONE);
					interstitial.gifView.setVisibility(View.VISIBLE);
					interstitial.gifView.setGifUrl(UrlUtils.formatUrl(img_url));
				} else {
					interstitial.imageView.load(UrlUtils.formatUrl(img_url),
							ResourceHelper.getIdentifier(interstitial.context, "drawable", "default_image_background"));
				}
			}
			if(interstitial.adResponse.isAd_close_visible()){
				interstitial.closeButton.setVisibility(View.VISIBLE);
			} else {
				interstitial.closeButton.setVisibility(View.GONE);
			}
			if(interstitial.adResponse.isAd_icon_visible()){
				interstitial.adIconView.setVisibility(View.VISIBLE);
			} else {
				interstitial.adIconView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFailure(String error) {
		ErrorLogger.getInstance().log(error);
		if (interstitial.listener != null) {
			interstitial.listener.onFailedToReceiveAd();
		}
	}

	@Override
	public void onNoAd() {

	}
}
