/*
 * Grid view that, while wrapContentHeight is true, measures its height against an AT_MOST bound
 * written in the code instead of the parent's spec, so GridView sizes itself to fit its rows.
 */
package com.galnovel.xiaozu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DetailImageGridView extends GridView {

	private boolean wrapContentHeight = true;
    
    public DetailImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public DetailImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public DetailImageGridView(Context context) {
		super(context);
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// With the flag false, the parent's height spec passes through unchanged; the flag is true
    	// from the start and nothing here changes it.
    	heightMeasureSpec = wrapContentHeight ? MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST): heightMeasureSpec;
 		super.onMeasure(widthMeasureSpec, heightMeasureSpec);       
    }
}
