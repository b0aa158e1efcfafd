/*
 * Runnable that passes the stored client, list and flag to the static AsyncHttpClient.access$2400
 * on whatever thread runs it.
 */
package com.loopj.android.http;

import java.util.List;

class d implements Runnable {
    final AsyncHttpClient c;
    final List a;
    final boolean b;
    
    d(AsyncHttpClient client, List list, boolean sync) {
        this.c = client;
        this.a = list;
        this.b = sync;
    }
    
    @Override
    public void run() {
        AsyncHttpClient.access$2400(c, a, b);
    }
}
