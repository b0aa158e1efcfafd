package com.db.ta.sdk.http;

import android.content.Context;

/**
 * Stand-in for the Tuia ad SDK: no ad server here; the app key is the package name and the slot
 * id the request type.
 */
public class AdRequest {
	private final String appKey;
	private final String adslotId;

	AdRequest(String appKey, String adslotId) {
		this.appKey = appKey;
		this.adslotId = adslotId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAdslotId() {
		return adslotId;
	}

	public static class AdRequestBuilder {
		private final Context context;
		private int requestType;

		public AdRequestBuilder(Context context) {
			this.context = context;
		}

		public AdRequestBuilder setRequestType(int requestType) {
			this.requestType = requestType;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(context.getPackageName(), String.valueOf(requestType));
		}
	}
}
