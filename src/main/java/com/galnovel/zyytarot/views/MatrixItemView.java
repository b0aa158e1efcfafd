/*
 * LinearLayout that overrides touch dispatch but passes every event to the standard LinearLayout
 * handling and returns its result unchanged.
 */
package com.galnovel.zyytarot.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MatrixItemView extends LinearLayout {

    public MatrixItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MatrixItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatrixItemView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP) {
        } else if(MotionEvent.ACTION_DOWN == ev.getAction()) {
        }
        // Returning super's result keeps the normal touch delivery to children and the normal
        // click handling.
        return super.dispatchTouchEvent(ev);
    }
}
