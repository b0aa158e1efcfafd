/*
 * TextView that always reports itself as focused, so a marquee set up in the layout keeps
 * scrolling even while another view holds the real focus.
 */
package com.galnovel.fortune.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView{

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeTextView(Context context) {
		super(context);
	}

    @Override 
	protected void onFocusChanged(boolean focused, int direction, 
                                Rect previouslyFocusedRect) { 
		super.onFocusChanged(focused, direction, previouslyFocusedRect); 
	} 

    /**
     * TextView runs its marquee only while it is focused or selected, and returning true passes
     * that test at all times. onFocusChanged still passes real focus changes to the superclass.
     */
    @Override 
    public boolean isFocused() { 
    	return true; 
    } 
}
