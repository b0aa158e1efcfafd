/*
 * Completes the category request from loadLeiBies. Success writes the body to cachePath for the
 * next call and hands it to loadLeiBiesOver for parsing. Failure passes succed false, so only
 * status -1 is sent.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class XinWenLeiBieResponseHandler extends AsyncHttpResponseHandler {

	private final Context context;
	private final Handler handler;
	private final StringBuffer cachePath;

	XinWenLeiBieResponseHandler(Context context, Handler handler,
			StringBuffer cachePath) {
		this.context = context;
		this.handler = handler;
		this.cachePath = cachePath;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		XinWenUtils.loadLeiBiesOver(context, handler, arg2, false);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		PublicUtils.writeFile(cachePath.toString(), (new String(arg2)), false);
		XinWenUtils.loadLeiBiesOver(context, handler, arg2, true);
	}

}
