/*
 * onCreate reads the two extras into fields and wires the back, market and page clicks to
 * listeners built with this activity. The page row shows the title extra as its text.
 */
package com.galnovel.publicutils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 描述：关于界面，extra "title"/"pageurl" 为更多介绍的网页
 */
public class AboutActivity extends FatherActivity {

	String title = "";
	String pageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_about);
		Intent into = getIntent();
		// getStringExtra returns null when an extra is missing, which replaces the "" defaults.
		title = into.getStringExtra("title");
		pageUrl = into.getStringExtra("pageurl");

		((TextView) findViewById(R.id.top_title)).setText(R.string.public_about);
		((Button) findViewById(R.id.action_button)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.back_imagebutton)).setOnClickListener(new AboutFinishClickListener(this));
		// The market row is handled by AboutMarketClickListener.
		findViewById(R.id.about_market).setOnClickListener(new AboutMarketClickListener(this));
		TextView pageText = (TextView) findViewById(R.id.about_page);
		pageText.setText(title);
		pageText.setOnClickListener(new AboutPageClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
