/*
 * Posted by e; calls the handler's onSuccess with e's status code, headers and content plus the
 * result a.
 */
package com.loopj.android.http;

class f implements Runnable {
    final e b;
    final Object a;
    
    f(e parent, Object result) {
        this.b = parent;
        this.a = result;
    }

    @Override
    public void run() {  
        b.d.onSuccess(b.b, b.c, b.a, a);
    }
}
