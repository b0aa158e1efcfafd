/*
 * Holds the request code CutActivity uses to start the image finder and to match its result.
 */
package com.galnovel.piccutter;

public class CutterUtils
{
    public static final int FROM_CUTTER = 0;
}
