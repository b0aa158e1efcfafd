/*
 * Turns the result of an asynchronous HTTP request into a ZhuFu bean and posts it to the given
 * Handler as message code 3, so success and failure reach the receiver through one message path.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BlessingListResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;

		BlessingListResponseHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// No body is parsed on failure; the status "-1" is what separates this result from a
			// parsed success.
			HttpRetBean zf = new ZhuFu();
			zf.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					3, zf));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new ZhuFu();
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					3, tt));
		}

	}
