/*
 * ScrollView subclass with no behaviour of its own; its two-argument constructor lets layout XML
 * inflate it with attributes.
 */
package com.galnovel.fortune.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	@SuppressWarnings("unused")
	private View child;
	@SuppressWarnings("unused")
	private float lastY;
	@SuppressWarnings("unused")
	private Rect bounds = new Rect();

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
}
