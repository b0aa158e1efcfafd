/*
 * Screen that shows a web page in a WebView under a title bar. onCreate reads the "title" and
 * "pageurl" extras, then initViews sets the title and hides the action button. It also wires the
 * back button to finish, enables JavaScript, attaches progress clients and loads the URL. onPause
 * and onResume forward to PublicUtils hooks.
 */
package com.galnovel.publicutils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebPageActivity extends FatherActivity{

	private String title = ""; //标题
	private String pageUrl = ""; //url
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	     this.setContentView(R.layout.public_webpage);
		Intent into=this.getIntent(); //得到上个activity传递来的数据
		// getStringExtra returns null when an extra is missing, replacing the empty-string
		// defaults.
		title=into.getStringExtra("title");//得到上个activity传递来的数据
		pageUrl=into.getStringExtra("pageurl");//得到上个activity传递来的数据
		
		initViews();
	}
	
	//初始化
	private void initViews(){
		TextView titleText = (TextView)this.findViewById(R.id.top_title);
		titleText.setText(title);
		
		Button rightButton = (Button)this.findViewById(R.id.action_button);
		rightButton.setVisibility(View.GONE);
		
		ImageButton backButton = (ImageButton)this.findViewById(R.id.back_imagebutton);
		// The back button finishes this activity instead of navigating back within the WebView.
		backButton.setOnClickListener(new WebPageCloseListener(WebPageActivity.this));
		
		//加载页面
		ProgressBar bar = (ProgressBar)findViewById(R.id.progress);
        WebView webView = (WebView) this.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings(); 
        //设置WebView属性，能够执行Javascript脚本    
        webSettings.setJavaScriptEnabled(true);    
        // Both clients get the same bar; the chrome client sets its progress and hides it at 100.
        webView.setWebViewClient(new WebProgressViewClient(WebPageActivity.this, bar));
        webView.setWebChromeClient(new WebProgressChromeClient(WebPageActivity.this,bar));
        //加载需要显示的网页
        webView.loadUrl(pageUrl);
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
