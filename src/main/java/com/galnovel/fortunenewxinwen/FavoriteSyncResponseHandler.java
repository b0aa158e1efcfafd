/*
 * Receives the result of the one-time upload of local favorite ids. Failure only logs, which
 * leaves the flag unset so that doShouCangs starts the upload again on a later call.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FavoriteSyncResponseHandler extends AsyncHttpResponseHandler {

	private final Context context;

	FavoriteSyncResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		System.out.println("@@@doShouCangsAction-->>onFailure");
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] response) {
		System.out.println("@@@doShouCangsAction-->>onSuccess>>");
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A successful response sets DOSHOUCANG_KEY to true, and doShouCangs checks that flag
		// before uploading again.
		sharedPreferences.edit()
				.putBoolean(XinWenUtils.DOSHOUCANG_KEY, true).commit();
	}

}
