/*
 * Shows the page named by the start intent's "title" and "pageurl" extras in a WebView with
 * JavaScript on, reporting page progress to a progress bar, with a back button and a visible menu
 * button. showShareMenu builds the option list for a pop-up anchored at the menu helper view. The
 * pause and resume hooks pass through to shared PublicUtils actions.
 */
package com.galnovel.mission;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopListWindow;
import com.galnovel.share.ShareFatherActivity;
import com.galnovel.wealth.R;

import java.util.ArrayList;

public class MissionShareActivity extends ShareFatherActivity {
	private String title = "", pageUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which in turn must run before the
		// findViewById calls in initViews.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mission_share);
		Intent intent = getIntent();
		// The empty-string defaults are replaced by whatever the extras hold, which is null for an
		// absent extra.
		title = intent.getStringExtra("title");
		pageUrl = intent.getStringExtra("pageurl");
		initViews();
	}
	
	private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.public_top_title);
        titleTextView.setText(title);
        ImageButton backBtn = (ImageButton) findViewById(R.id.public_back_imagebutton);
        backBtn.setOnClickListener(new ShareBackListener(this));
        
        View menuHelper = findViewById(R.id.public_menu_view);
        menuHelper.setVisibility(View.VISIBLE);
        menuHelper.setOnClickListener(new ShareMenuListener(this));
        
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
		final WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ShareWebViewClient(this, progressBar));
		webView.setWebChromeClient(new ShareProgressClient(this, progressBar));
		webView.loadUrl(pageUrl);
	}
	
	final void showShareMenu() {
		View helper = findViewById(R.id.public_menu_helper);
		ArrayList<String> options = new ArrayList<String>();
		options.add(getResources().getString(R.string.mission_newuser_sharetip));
		options.add(getResources().getString(R.string.mission_newuser_earningtip));
		// The third option is added only for channel names ending in "share", so the first two
		// options sit at positions 0 and 1 on every channel.
		if (PublicUtils.getChannel(this).endsWith("share")) {
			options.add(getResources().getString(R.string.mission_newuser_yanzhengtip));
		}
		
		PublicPopListWindow popWindow =  new PublicPopListWindow(this, helper,
				options, new ShareOptionListener(this));
		popWindow.show();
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
