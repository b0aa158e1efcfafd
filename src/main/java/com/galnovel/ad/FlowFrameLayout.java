/*
 * Turns a quick press anywhere in the frame into a call to the registered FlowAdView's
 * nativeAdClicked, timing each press from ACTION_DOWN to ACTION_UP.
 */
package com.galnovel.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlowFrameLayout extends FrameLayout {

	public FlowFrameLayout(Context context) {
		super(context);
	}

	public FlowFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FlowAdView adView = null;
	
	public void setmFlowAdView(FlowAdView mFlowAdView){
		adView = mFlowAdView;
	}
	
	private long detdownMills = 0;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_UP){
			// a short press counts as a click on the ad
			if(adView != null && System.currentTimeMillis() - detdownMills < 150){
				adView.nativeAdClicked();
			}
		}else if(ev.getAction() == MotionEvent.ACTION_DOWN){
			detdownMills = System.currentTimeMillis();
		}
		// Returning true without calling super consumes every event, so child views never receive
		// touches.
		return true;
	}
	
	public FlowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
