/*
 * Reports the outcome of a favorite request to the Handler as message code 6, wrapped in a
 * ShouCangBean built from the wish id and favorite flag captured at construction. Both values
 * reach the receiver even on failure, where the bean only gets status "-1" and no body is parsed.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FavoriteResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;
		private final boolean favorite;
		private final int wishId;

		FavoriteResponseHandler(int id, boolean favorite, Handler handler) {
			this.wishId = id;
			this.favorite = favorite;
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean wwb = new ShouCangBean(wishId, favorite);
			wwb.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					6, wwb));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new ShouCangBean(wishId, favorite);
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					6, tt));
		}

	}
