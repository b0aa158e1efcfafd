/*
 * Works like the list handler but posts under message code 4, and copies the refresh type given at
 * construction onto each ZhuFu bean so the receiver can tell which refresh a reply belongs to. On
 * failure the bean only gets status "-1"; on success it is filled from the response body.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BlessingRefreshResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;
		private final int refreshType;

		BlessingRefreshResponseHandler(int type, Handler handler) {
			this.refreshType = type;
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean zf = new ZhuFu();
			zf.setRefreshType(refreshType);
			zf.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					4, zf));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean zf = new ZhuFu();
			zf.setRefreshType(refreshType);
			zf.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					4, zf));
		}

	}
