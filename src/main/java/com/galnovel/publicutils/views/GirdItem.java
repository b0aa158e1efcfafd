/*
 * Value holder pairing an image resource id with a text resource id. Both fields are public and
 * mutable.
 */
package com.galnovel.publicutils.views;

public class GirdItem {
    public int imageResId;
    public int textResId;
    
    public GirdItem(int imageResId,int textResId){
        this.imageResId = imageResId;
        this.textResId = textResId;
    }
}
