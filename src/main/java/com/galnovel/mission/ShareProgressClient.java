/*
 * WebView progress client that mirrors page loading on a ProgressBar and hides the bar once
 * loading reaches 100.
 */
package com.galnovel.mission;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ShareProgressClient extends WebChromeClient{
	
	final MissionShareActivity activity;
	
	private final ProgressBar progressBar;
	
	ShareProgressClient(MissionShareActivity mMissionShareActivity,ProgressBar progressbar){
		super();
		this.activity=mMissionShareActivity;
		this.progressBar=progressbar;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Only exactly 100 hides the bar. Lower values just move it, and nothing here makes it
			// visible again.
			if (newProgress == 100) {
				progressBar.setVisibility(View.GONE);
			}
			progressBar.postInvalidate();
		super.onProgressChanged(view, newProgress);
	}

}
