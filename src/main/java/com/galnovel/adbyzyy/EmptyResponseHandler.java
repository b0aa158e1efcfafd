/*
 * Response handler that discards both success and failure, for requests whose result the caller
 * does not use.
 */
package com.galnovel.adbyzyy;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
		}
	
	}
