/*
 * Wraps the outcome of a hang request in a WishHang bean and posts it to the Handler as message
 * code 7. A failure gives a bean with status "-1" and no parsed body; a success gives one filled
 * from the response.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WishHangResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;

		WishHangResponseHandler(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean wwb = new WishHang();
			wwb.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					7, wwb));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new WishHang();
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					7, tt));
		}

	}
