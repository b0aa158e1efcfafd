/*
 * Fills a list's area with either a loading indicator or an info panel, toggling the two so
 * exactly one is visible. The retry button in the layout gets a WishLoadingRetryListener bound to
 * this view. The owner registers a LoadingViewHelper through setHelper; WishListView registers
 * itself, and its loadAction reruns the current load.
 */
package com.galnovel.wish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovel.publicutils.views.LoadingViewHelper;

public class WishLoadingView extends LinearLayout {
	/**
	 * Null until setHelper is called.
	 */
	LoadingViewHelper helper = null;

	public WishLoadingView(Context context) {
		super(context);
		initViews(context);
	}

	public WishLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public WishLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public void setHelper(LoadingViewHelper helper) {
		this.helper = helper;
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.wish_loading,
				null);
		this.addView(view, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		((ImageButton) this.findViewById(R.id.action_button)).setOnClickListener(
				new WishLoadingRetryListener(this));
	}

	/**
	 * Shows only the loading indicator and leaves the info text as it is for the next errorTip
	 * call.
	 */
	public void toLoadingUI() {
		View loading = this.findViewById(R.id.loadingtip_layout);
		View errorTip = this.findViewById(R.id.info_tip_layout);
		loading.setVisibility(View.VISIBLE);
		errorTip.setVisibility(View.GONE);
	}

	public void errorTip(String errorInfo) {
		View loading = this.findViewById(R.id.loadingtip_layout);
		View errorTip = this.findViewById(R.id.info_tip_layout);
		loading.setVisibility(View.GONE);
		errorTip.setVisibility(View.VISIBLE);
		TextView textView = (TextView) this.findViewById(R.id.info_tip);
		textView.setText(errorInfo);
	}

	/**
	 * Same as the String overload, but the text comes from a string resource id.
	 */
	public void errorTip(int resId) {
		View loading = this.findViewById(R.id.loadingtip_layout);
		View errorTip = this.findViewById(R.id.info_tip_layout);
		loading.setVisibility(View.GONE);
		errorTip.setVisibility(View.VISIBLE);
		TextView textView = (TextView) this.findViewById(R.id.info_tip);
		textView.setText(resId);
	}

	/**
	 * Switches to the info panel without setting any text, so it shows whatever text was set last.
	 */
	public void errorTip() {
		View loading = this.findViewById(R.id.loadingtip_layout);
		View errorTip = this.findViewById(R.id.info_tip_layout);
		loading.setVisibility(View.GONE);
		errorTip.setVisibility(View.VISIBLE);
	}

}
