/*
 * Switches one inflated layout between two states: a loading tip, and an info tip with a retry
 * button. toLoadingUI shows the first; each errorTip overload shows the second, with a string,
 * with a string resource id, or with the text left as it was. setHelper stores the
 * LoadingViewHelper, and GCListView passes itself here.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovel.publicutils.views.LoadingViewHelper;

/**
 * 载入层
 */
public class GCLoadingView extends LinearLayout{

	LoadingViewHelper  helper = null;
	
	public GCLoadingView(Context context) {
		super(context);
		initLayout(context);
	}

	public GCLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public GCLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	public void setHelper(LoadingViewHelper  helper){
		this.helper = helper;
	}
	
	private void initLayout(Context context){
		addView(LayoutInflater.from(context).inflate(R.layout.qf_loading, null),
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageButton loadRetButton = (ImageButton)findViewById(R.id.action_button);
		// The retry listener is built with this view rather than with the helper, so a helper set
		// later through setHelper is still reachable from this view.
		loadRetButton.setOnClickListener(new GCLoadingRetryListener(this));
	}
	
	public void toLoadingUI(){
		View loadingTipLayout = findViewById(R.id.loadingtip_layout);
		View infoTip = findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.VISIBLE);
		infoTip.setVisibility(View.GONE);
	}
	
	public void errorTip(String errorTip){
		View loadingTipLayout = findViewById(R.id.loadingtip_layout);
		View infoTip = findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTip.setVisibility(View.VISIBLE);
		TextView tip = (TextView)findViewById(R.id.info_tip);
		tip.setText(errorTip);
	}
	
	/**
	 * The int goes to setText as a string resource id, not as a number to display.
	 */
	public void errorTip(int errorTip){
		View loadingTipLayout = findViewById(R.id.loadingtip_layout);
		View infoTip = findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTip.setVisibility(View.VISIBLE);
		TextView tip = (TextView)findViewById(R.id.info_tip);
		tip.setText(errorTip);
	}
	
	/**
	 * Leaves the info text as the last errorTip call set it.
	 */
	public void errorTip(){
		View loadingTipLayout = findViewById(R.id.loadingtip_layout);
		View infoTip = findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTip.setVisibility(View.VISIBLE);
	}
	

}
