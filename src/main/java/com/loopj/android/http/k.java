/*
 * Background step for a JsonHttpResponseHandler. run calls the handler's a on the raw response
 * bytes, then posts l with the returned object for dispatch by type, or posts m with any
 * JSONException thrown. Only JSONException is caught; other exceptions leave run.
 */
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONException;

class k implements Runnable {
    final JsonHttpResponseHandler d;
    final byte[] a;
    final int b;
    final Header[] c;
    
    k(JsonHttpResponseHandler handler, byte[] bytes, int statusCode, Header[] headers) {
        this.d = handler;
        this.a = bytes;
        this.b = statusCode;
        this.c = headers;
    }

    @Override
    public void run() {
        try {
            final Object jsonResponse = d.a(a);
            d.postRunnable(new l(this, jsonResponse));
        } catch (JSONException ex) {
            d.postRunnable(new m(this, ex));
        }
    }
}
