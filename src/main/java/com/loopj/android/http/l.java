/*
 * Sends k's result to the handler callback that matches its type. A JSONObject or JSONArray goes
 * to its own onSuccess overload. A String goes to the String onSuccess, or to onFailure with a
 * JSONException when the handler's b is set. Anything else fails with an "Unexpected response
 * type" JSONException.
 */
package com.loopj.android.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class l implements Runnable {
    final k b;
    final Object a;
    
    l(k parent, Object result) {
        this.b = parent;
        this.a = result;
    }
    
    @Override
    public void run() {
        // This is checked first. When b is false, a null result is a success with null text; when
        // b is true, a null reaches the final branch, whose message names null.
        if (!b.d.b && a == null) {
            b.d.onSuccess(b.b, b.c, (String) null);
        } else if (a instanceof JSONObject) {
            b.d.onSuccess(b.b, b.c, (JSONObject) a);
        } else if (a instanceof JSONArray) {
            b.d.onSuccess(b.b, b.c, (JSONArray) a);
        } else if (a instanceof String) {
            if (b.d.b) {
                b.d.onFailure(b.b, b.c, (String) a, new JSONException(
                        "Response cannot be parsed as JSON data"));
            } else {
                b.d.onSuccess(b.b, b.c, (String) a);
            }
        } else {
            b.d.onFailure(b.b, b.c, new JSONException("Unexpected response type "
                    + (a == null ? "null" : a.getClass().getName())), (JSONObject) null);
        }
    }
}
