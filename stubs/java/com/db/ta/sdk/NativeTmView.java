package com.db.ta.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class NativeTmView extends View implements TmViewControll {
	private TmListener listener;

	public NativeTmView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void loadAd(int requestType) {
		if (listener != null) {
			listener.onFailedToReceiveAd();
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public void setAdListener(TmListener listener) {
		this.listener = listener;
	}
}
