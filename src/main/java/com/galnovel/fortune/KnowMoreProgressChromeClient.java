/*
 * Mirrors a WebView's load progress in a ProgressBar for FortuneKnowMore and hides the bar once
 * loading reports 100.
 */
package com.galnovel.fortune;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class KnowMoreProgressChromeClient extends WebChromeClient {
    final FortuneKnowMore activity;
    private final ProgressBar progressBar;

    KnowMoreProgressChromeClient(FortuneKnowMore activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        this.progressBar.setProgress(paramInt);
        // Values from 0 to 99 only move the bar; at exactly 100 the bar is set to GONE, and this
        // class never makes it visible again.
        if (paramInt == 100)
            this.progressBar.setVisibility(View.GONE);
        this.progressBar.postInvalidate();
        super.onProgressChanged(paramWebView, paramInt);
    }
}
