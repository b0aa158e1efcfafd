package com.baidu.mobads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the Baidu Mobads SDK: no ad network here; every ad reports that none came. */
public class AdView extends View {

	public AdView(Activity activity, String placeId) {
		super(activity);
	}

	public void setListener(AdViewListener listener) {
		// Fails at once, within setListener, with no network request.
		listener.onAdFailed("no ad");
	}

	public void destroy() {
	}
}
