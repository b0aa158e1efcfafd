/*
 * Wraps the outcome of a report request in a JuBaoBean that carries the target id, and posts it to
 * the Handler as message code 5. On failure only status "-1" is set; on success the bean parses
 * the response body.
 */
package com.galnovel.wish;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ReportResponseHandler extends AsyncHttpResponseHandler {
		private final Handler handler;
		private final int targetId;

		ReportResponseHandler(int id, Handler handler) {
			this.targetId = id;
			this.handler = handler;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			HttpRetBean wwb = new JuBaoBean(targetId);
			wwb.setStatus("-1");
			handler.sendMessage(handler.obtainMessage(
					5, wwb));
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HttpRetBean tt = new JuBaoBean(targetId);
			tt.analyseBean(arg2);
			handler.sendMessage(handler.obtainMessage(
					5, tt));
		}

	}
