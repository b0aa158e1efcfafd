/*
 * On exposure, decides from the AdConfigBean found by the view's tag whether a ZyyNativeAdView,
 * hidden since it was built, becomes visible; all other Tuia events are ignored.
 */
package com.galnovel.ad;

import android.view.View;

import com.db.ta.sdk.TmListener;

class TuiaNativeListener implements TmListener{
	final ZyyNativeAdView zyyNativeAdView;

	TuiaNativeListener(ZyyNativeAdView zyyAdView) {
		this.zyyNativeAdView = zyyAdView;
	}

	@Override
	public void onReceiveAd() {
	}

	@Override
	public void onFailedToReceiveAd() {
	}
	
	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onCloseClick() {
	}

	@Override
	public void onAdClick() {
	}

	@Override
	public void onAdExposure() {
		AdConfigBean bean = null;
		if(zyyNativeAdView.getTag() != null){
			bean = AdUtils.sConfigs.get(zyyNativeAdView.getTag());
			if(bean != null){
				// adOn 0 hides the view; otherwise the view is counted and shown only while
				// enableShow allows, and when it refuses the view keeps its current visibility.
				if(bean.getAdOn() == 0){
					zyyNativeAdView.setVisibility(View.GONE);
				}else{
					boolean canShow = bean.enableShow();
					if(canShow){
						bean.showOne();
						zyyNativeAdView.setVisibility(View.VISIBLE);
					}
				}
			}else{
				// A tag with no config still shows the view, without counting a show.
				zyyNativeAdView.setVisibility(View.VISIBLE);
			}
		}else{
			zyyNativeAdView.setVisibility(View.VISIBLE);
		}
	}
}
