/*
 * Handles a wish list download. On success it writes the response body to the path held in
 * filePath and then passes the bytes to WishUtils.getWishOver with the success flag true; on
 * failure it passes the failure body with the flag false. The page index and size captured at
 * construction go along in both cases.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WishFileSaveResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;
		private final int pageIndex;
		private final int pageSize;
		private final StringBuffer filePath;

		WishFileSaveResponseHandler(Handler handler, int pageIndex,
				int pageSize, StringBuffer filePath) {
			this.handler = handler;
			this.pageIndex = pageIndex;
			this.pageSize = pageSize;
			this.filePath = filePath;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			WishUtils.getWishOver(handler, arg2, false, pageIndex, false,
					pageSize);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// The path buffer is read only at this point, so its contents at response time pick
			// the file; new String decodes the bytes with the platform default charset.
			PublicUtils.writeFile(filePath.toString(), new String(arg2), false);
			WishUtils.getWishOver(handler, arg2, true, pageIndex, false,
					pageSize);
		}

	}
