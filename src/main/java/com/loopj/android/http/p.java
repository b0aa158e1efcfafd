/*
 * Posted by n after a JSONException; run passes that exception, not n's throwable, to onFailure
 * with n's status code, headers and a null JSONObject.
 */
package com.loopj.android.http;

import org.json.JSONException;
import org.json.JSONObject;

class p implements Runnable {
    final n b;
    final JSONException a;
    
    p(n parent, JSONException ex) {
        this.b = parent;
        this.a = ex;
    }
    
    @Override 
    public void run() {
        b.e.onFailure(b.b, b.c, a, (JSONObject) null);
    }
}
