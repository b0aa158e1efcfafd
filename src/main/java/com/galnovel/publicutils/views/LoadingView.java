/*
 * Shows a loading indicator that can be swapped for an error panel with a message and a retry
 * button. The layout is inflated into this view, the retry click handler receives this view and
 * both panels, and loadListener holds the callback set through setHelper.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.publicutils.R;

/**
 * 描述：加载中提示，失败时显示错误信息和重试按钮，重试时调用loadListener
 */
public class LoadingView extends LinearLayout {
	LoadingViewHelper loadListener = null;
	private final View progressView;
	private final View retryView;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.public_loading, this);
		progressView = findViewById(R.id.loadingtip_layout);
		retryView = findViewById(R.id.info_tip_layout);
		findViewById(R.id.retry_button).setOnClickListener(new LoadingRetryClickListener(this, progressView, retryView));
	}

	public void setHelper(LoadingViewHelper helper) {
		this.loadListener = helper;
	}

	public void errorTip(String errorInfo) {
		// Panels are switched first, then the message is replaced; the no-argument form keeps
		// whatever text was shown before.
		errorTip();
		((TextView) findViewById(R.id.info_tip)).setText(errorInfo);
	}

	public void errorTip(int resId) {
		errorTip(getResources().getString(resId));
	}

	/**
	 * 描述：显示错误提示，保留之前的文字
	 */
	public void errorTip() {
		progressView.setVisibility(View.GONE);
		retryView.setVisibility(View.VISIBLE);
	}
}
