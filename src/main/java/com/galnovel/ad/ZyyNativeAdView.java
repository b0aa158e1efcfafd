/*
 * A native ad slot that starts a single Tuia load when it is constructed, by any constructor, and
 * stays GONE until TuiaNativeListener decides at exposure time whether to show it.
 */
package com.galnovel.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.db.ta.sdk.NativeTmView;

public class ZyyNativeAdView extends LinearLayout {

	private boolean loaded = false;
	private Context context = null;
	
	public ZyyNativeAdView(Context context) {
		super(context);
		// Stored before initAd because inflation reads this field.
		this.context = context;
		initAd();
	}
	
	public ZyyNativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAd();
	}
	
	public ZyyNativeAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAd();
    }

	
	private NativeTmView tmNativeView = null;
	private void initAd(){
		if(loaded){
			return;
		}
		loaded = true;
		setVisibility(View.GONE);
		View adView = LayoutInflater.from(context).inflate(R.layout.ad_zyynativeadview_content, null);
		tmNativeView = (NativeTmView) adView.findViewById(R.id.nativeView);
		tmNativeView.setAdListener(new TuiaNativeListener(this));
		try{
			// SDK Exceptions and Errors are printed and swallowed, so constructing the view, and
			// inflating a layout that holds it, does not fail.
			tmNativeView.loadAd(1775);
		}catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
		addView(adView);
	}

	/**
	 * Releases the Tuia view; the reference is kept, not cleared.
	 */
	public void destroyAdView(){
		System.out.println("@@@mAdView destroyAdView-->>" + tmNativeView);
		if(tmNativeView != null){
			tmNativeView.destroy();
		}
	}
}
