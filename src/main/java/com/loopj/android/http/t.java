/*
 * A HashMap created holding one entry, key a mapped to value b, with both also kept as fields.
 */
package com.loopj.android.http;

import java.util.HashMap;

class t extends HashMap<String, String> {
    final String a;
    final String b;
    
    t(String key, String value) {
        super();
        this.a = key;
        this.b = value;
        this.put(a, b);
    }
}
