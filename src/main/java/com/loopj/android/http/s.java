/*
 * Runnable that calls cancel on the stored AsyncHttpRequest with b as the interrupt flag; run
 * reads only the request and the flag.
 */
package com.loopj.android.http;

class s implements Runnable {
    final RequestHandle c; 
    final AsyncHttpRequest a;
    final boolean b;
    
    s(RequestHandle handle, AsyncHttpRequest request, boolean mayInterrupt) {
        this.c = handle;
        this.a = request;
        this.b = mayInterrupt;
    }

    @Override
    public void run() {
        a.cancel(b);
    }
    
}
