/*
 * Completes a list request started by loadXinWen, passing the body to getXinWenOver with the
 * refresh type and page captured at construction.
 */
package com.galnovel.fortunenewxinwen;

import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class XinWenDetailResponseHandler extends AsyncHttpResponseHandler {

	private final Handler handler;

	private final int refreshType;
	private final int page;

	private final StringBuffer cachePath;

	XinWenDetailResponseHandler(Handler handler, int refreshType, int page,
			StringBuffer cachePath) {
		this.handler = handler;
		this.refreshType = refreshType;
		this.page = page;
		this.cachePath = cachePath;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		// With succed false, getXinWenOver skips parsing and only sets status -1.
		XinWenUtils.getXinWenOver(handler, arg2, false, refreshType, false,
				page);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// The body is written to cachePath first, so the next loadXinWen for the same type, page
		// and id can show it before its request returns. The isread argument is false here, while
		// the cached path in loadXinWen passes true.
		PublicUtils.writeFile(cachePath.toString(), (new String(arg2)), false);
		XinWenUtils.getXinWenOver(handler, arg2, true, refreshType, false,
				page);
	}

}
