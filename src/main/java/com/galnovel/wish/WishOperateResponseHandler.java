/*
 * Wraps the outcome of an operation on one wish in a WishOperate bean that carries the wish id,
 * and posts it to the Handler as message code 8. The id is present on failure as well, where only
 * status "-1" is set.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WishOperateResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;
		private final int wishId;

		WishOperateResponseHandler(int wishId, Handler handler) {
			this.wishId = wishId;
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean wwb = new WishOperate(wishId);
			wwb.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					8, wwb));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new WishOperate(wishId);
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					8, tt));
		}

	}
