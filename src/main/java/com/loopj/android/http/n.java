/*
 * Failure-path counterpart of k. run calls the handler's a on the response bytes and posts o with
 * the result, or posts p with a caught JSONException. The request's throwable d travels in this
 * object and is not read by run.
 */
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONException;

class n implements Runnable {
    final JsonHttpResponseHandler e;
    final byte[] a;
    final int b;
    final Header[] c;
    final Throwable d;
    
    n(JsonHttpResponseHandler handler, byte[] responseBytes, int statusCode,
            Header[] headers, Throwable throwable) {
        this.e = handler;
        this.a = responseBytes;
        this.b = statusCode;
        this.c = headers;
        this.d = throwable;
    }
    
    @Override
    public void run() {
        try {
            final Object jsonResponse = this.e.a(a);
            this.e.postRunnable(new o(this, jsonResponse));
        } catch (JSONException ex) {
            this.e.postRunnable(new p(this, ex));
        }
    }
}
