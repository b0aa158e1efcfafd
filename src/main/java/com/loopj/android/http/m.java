/*
 * Posted by k after a JSONException; run reports that exception through onFailure with k's status
 * code, headers and a null JSONObject.
 */
package com.loopj.android.http;

import org.json.JSONException;
import org.json.JSONObject;

class m implements Runnable {
    final k b;
    final JSONException a;
    
    m(k parent, JSONException ex) {
        this.b = parent;
        this.a = ex;
    }
    
    @Override
    public void run() {
        b.d.onFailure(b.b, b.c, a, (JSONObject) null);
    }
}
