/*
 * Chrome client that shows page load progress from 0 to 100 on a ProgressBar and hides the bar
 * when loading reaches 100.
 */
package com.galnovel.publicutils;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class WebProgressChromeClient extends WebChromeClient {
	
	final WebPageActivity activity;
	private final ProgressBar progressBar;
	
	WebProgressChromeClient(WebPageActivity aActivity, ProgressBar aProgressBar) {
		this.activity = aActivity;
		this.progressBar = aProgressBar;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		progressBar.setProgress(newProgress);
		// Only exactly 100 hides the bar, and nothing in this class makes it visible again.
		if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		}
		progressBar.postInvalidate();
		super.onProgressChanged(view, newProgress);
	}
	
}
