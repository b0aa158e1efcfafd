/*
 * Chrome client for ZWebView. It grants storage quota requests at twice the size asked for. It
 * handles full-screen custom views by putting the custom view into the web view's parent in place
 * of the web view, and reverses the swap on hide.
 */
package com.galnovel.webpage;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class ZWebChromeClient extends WebChromeClient{
	private View customView = null;
	private CustomViewCallback customViewCallback = null;
	final ZWebView webView;
	
	ZWebChromeClient(final ZWebView webView){
		this.webView = webView;
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier,
			long currentQuota, long estimatedSize, long totalUsedQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// Example: an estimated 5 MB gets a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize * 2);
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
			WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(requiredStorage * 2);
	}

	@Override
	public void onShowCustomView(View view,
			CustomViewCallback customViewCallback) {
		// If a custom view is already up, this call only tells the earlier callback that its view
		// is hidden and drops that callback; the new view is never attached.
		if (this.customViewCallback != null) {
			this.customViewCallback.onCustomViewHidden();
			this.customViewCallback = null;
			return;
		}
		ViewGroup parent = (ViewGroup) webView.getParent();
		parent.removeView(webView);
		parent.addView(view);
		customView = view;
		this.customViewCallback = customViewCallback;
		webView.chromeClient = this;
	}

	@Override
	public void onHideCustomView() {
		// Nothing to restore when no custom view was shown.
		if (customView == null)
			return;

		if (customViewCallback != null) {
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}

		// addView appends, so the web view returns as the parent's last child, not necessarily at
		// its earlier position.
		ViewGroup parent = (ViewGroup) customView.getParent();
		parent.removeView(customView);
		parent.addView(webView);
		customView = null;
	}
}
