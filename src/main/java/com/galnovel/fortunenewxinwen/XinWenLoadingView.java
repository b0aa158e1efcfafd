/*
 * A full-screen placeholder with two states inside xw_loading: a loading tip, and an info tip with
 * a retry button. toLoadingUI shows the loading tip and hides the info tip. Each errorTip does the
 * reverse. The String and int forms also set the message text, and the no-argument form keeps
 * whatever text was there. XinWenListView sets itself as helper, and its loadAction reloads the
 * list.
 */
package com.galnovel.fortunenewxinwen;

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
 * Desc : 新闻资讯的缓冲视图
 */
public class XinWenLoadingView extends LinearLayout {
	/**
	 * This stays null until setHelper is called, so nothing can reach a reload before then.
	 */
	LoadingViewHelper helper = null;
	/**
	 * 设置helper
	 * 
	 * @param helper
	 */
	public void setHelper(LoadingViewHelper helper) {
		this.helper = helper;
	}

 

	public XinWenLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public XinWenLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public XinWenLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.xw_loading, null);
		RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
		addView(view, vLayoutParams);
		ImageButton retry = (ImageButton) findViewById(R.id.action_button);
		// The retry listener is given this view rather than the helper, so setHelper can be called
		// after construction.
		retry.setOnClickListener(new XinWenRetryClickListener(this));
	}

	/**
	 * @desc 转换为加载UI
	 */
	public void toLoadingUI() {
		View loadingTipLayout = (View) findViewById(R.id.loadingtip_layout);
		View infoTipLayout = (View) findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.VISIBLE);
		infoTipLayout.setVisibility(View.GONE);
	}

	/**
	 * @desc 加载错误
	 * @param message
	 */
	public void errorTip(String message) {
		View loadingTipLayout = (View) findViewById(R.id.loadingtip_layout);
		View infoTipLayout = (View) findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTipLayout.setVisibility(View.VISIBLE);
		TextView tip = (TextView) this.findViewById(R.id.info_tip);
		tip.setText(message);
	}

	/**
	 * @desc 加载错误
	 * @param message
	 */
	public void errorTip(int message) {
		View loadingTipLayout = (View) findViewById(R.id.loadingtip_layout);
		View infoTipLayout = (View) findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTipLayout.setVisibility(View.VISIBLE);
		TextView tip = (TextView) this.findViewById(R.id.info_tip);
		// TextView.setText(int) treats message as a string resource id, not as a number to print.
		tip.setText(message);
	}

	/**
	 * @desc 加载错误
	 */
	public void errorTip() {
		// The info tip text keeps its previous value, so an earlier message is shown again.
		View loadingTipLayout = (View) findViewById(R.id.loadingtip_layout);
		View infoTipLayout = (View) findViewById(R.id.info_tip_layout);
		loadingTipLayout.setVisibility(View.GONE);
		infoTipLayout.setVisibility(View.VISIBLE);
	}
}
