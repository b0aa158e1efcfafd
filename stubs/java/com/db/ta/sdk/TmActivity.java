package com.db.ta.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/** Stand-in for the Tuia ad SDK: its landing page, a plain WebView showing the click URL. */
public class TmActivity extends Activity {

	public static void start(Context context, String url) {
		context.startActivity(new Intent(context, TmActivity.class).putExtra("url", url)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
