/*
 * A FrameLayout that always measures itself as a square whose side is the width it is given.
 */
package com.galnovel.wish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WishItemLayout extends FrameLayout {

	
	public WishItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WishItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public WishItemLayout(Context context){
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

		// Children are just made to fill our space.
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		//高度和宽度一样
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		// The height spec is replaced by the exact width spec, so a layout 300 px wide measures
		// itself and its children as 300×300.
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
