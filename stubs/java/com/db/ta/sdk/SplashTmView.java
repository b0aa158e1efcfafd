package com.db.ta.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the Tuia ad SDK's splash view: no ad server here; loading reports that no ad came. */
public class SplashTmView extends FrameLayout implements TmViewControll {
	private TmListener listener;

	public SplashTmView(Context context) {
		super(context);
	}

	@Override
	public void loadAd(int requestType) {
		listener.onFailedToReceiveAd();
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setAdListener(TmListener listener) {
		this.listener = listener;
	}
}
