/*
 * Handles the async HTTP reply for ad settings. On success the raw response bytes go to
 * analyseBean on a new AdConfig, and a failure is ignored.
 */
package com.galnovel.publicutils;

import com.galnovel.ad.AdConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class AdConfigResponseHandler extends AsyncHttpResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		new AdConfig().analyseBean(responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}
}
