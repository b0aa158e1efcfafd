/*
 * Holds a custom permission name as a compile-time string constant.
 */
package com.galnovel.fortune;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.galnovel.fortune.permission.JPUSH_MESSAGE"; 
    } 
}
