/*
 * Response handler that ignores both outcomes, for requests whose reply the caller does not need.
 */
package com.galnovel.wish;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

		}

	}
