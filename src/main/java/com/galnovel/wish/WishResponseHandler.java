/*
 * Wraps the outcome of a request in a Wisher bean and posts it to the Handler as message code 1.
 * Failure gives status "-1" without parsing; success parses the response body into the bean.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WishResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;

		WishResponseHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean wwb = new Wisher();
			wwb.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					1, wwb));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new Wisher();
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					1, tt));
		}

	}
