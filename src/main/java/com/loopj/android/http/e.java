/*
 * Success step for a BaseJsonHttpResponseHandler. run calls the handler's a with the content and
 * false, then posts f with the result so onSuccess receives it. If anything is thrown, it logs it
 * and posts g with the Throwable. Catching Throwable keeps every failure out of the running
 * thread.
 */
package com.loopj.android.http;

import org.apache.http.Header;

class e implements Runnable {
    final BaseJsonHttpResponseHandler d;
    final String a;
    final int b;
    final Header[] c;
    
    e(BaseJsonHttpResponseHandler handler, String content, int statusCode, Header[] heads) {
        this.d = handler;
        this.a = content;
        this.b = statusCode;
        this.c = heads;
    }
    
    @Override
    public void run() {
        try {
            final Object jsonResponse = d.a(a, false);
            d.postRunnable(new f(this, jsonResponse));
        } catch (Throwable t) {
            AsyncHttpClient.log.d("BaseJsonHttpRH", "parseResponse thrown an problem", t);
            d.postRunnable(new g(this, t));
        }
    }
}
