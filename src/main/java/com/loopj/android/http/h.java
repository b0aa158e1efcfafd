/*
 * Failure-path step for a BaseJsonHttpResponseHandler. run calls the handler's a with the content
 * and true, then posts i with the result; on any Throwable it logs it and posts j. run itself
 * reads only e and a; the status, headers and throwable travel in this object, which both posted
 * runnables receive.
 */
package com.loopj.android.http;

import org.apache.http.Header;

class h implements Runnable {
    final BaseJsonHttpResponseHandler e;
    final String a;
    final int b;
    final Header[] c;
    final Throwable d;
    
    h(BaseJsonHttpResponseHandler handler, 
            String content, int statusCode, Header[] headers, Throwable throwable) {
        this.e = handler;
        this.a = content;
        this.b = statusCode;
        this.c = headers;
        this.d = throwable;
    }
    
    @Override
    public void run() {
        try {
            final Object jsonResponse = this.e.a(a, true);
            this.e.postRunnable(new i(this, jsonResponse));
        } catch (Throwable t) {
            AsyncHttpClient.log.d("BaseJsonHttpRH", "parseResponse thrown an problem", t);
            this.e.postRunnable(new j(this));
        }
    }
}
