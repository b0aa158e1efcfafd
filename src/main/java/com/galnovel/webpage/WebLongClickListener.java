/*
 * Long-click listener that consumes every long press on the web view by returning true.
 */
package com.galnovel.webpage;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {
	final ZWebView webView;
	
	WebLongClickListener(final ZWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return true;
	}

}
