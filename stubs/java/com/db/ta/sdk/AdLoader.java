package com.db.ta.sdk;

import android.content.Context;

import com.db.ta.sdk.http.AdRequest;
import com.db.ta.sdk.http.TmResponse;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class AdLoader {
	private final AdLoadCallback callback;

	public AdLoader(TmResponse.ResponseParser parser, AdLoadCallback callback, Context context) {
		this.callback = callback;
	}

	public void load(AdRequest request) {
		callback.onNoAd();
	}

	public void cancel() {
	}
}
