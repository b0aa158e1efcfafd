/*
 * Handles the async HTTP reply for level data. On success it writes the raw body to the cache
 * file, then hands the bytes and the handler to WealthUtils.sendLevelResult. On failure it posts a
 * LevelBean with status -1 as message 1.
 */
package com.galnovel.wealth;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class LevelResponseHandler extends AsyncHttpResponseHandler {
	private final Handler handler;
	private final StringBuffer cachePath;
	
	LevelResponseHandler(final Handler handler, final StringBuffer cachePath) {
		this.handler = handler;
		this.cachePath = cachePath;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
		// The StringBuffer is only read here, so the file written is whatever path it holds when
		// the reply arrives.
		PublicUtils.writeFile(cachePath.toString(), new String(responseBody), false);
		WealthUtils.sendLevelResult(handler, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,	byte[] errorResponse, Throwable e) {
		HttpRetBean bean = new LevelBean();
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(1, bean));
	}

}
