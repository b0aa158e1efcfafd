package com.db.ta.sdk;

import com.db.ta.sdk.http.BaseResponse;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public interface AdLoadCallback {
	void onSuccess(BaseResponse response);
	void onFailure(String error);
	void onNoAd();
}
