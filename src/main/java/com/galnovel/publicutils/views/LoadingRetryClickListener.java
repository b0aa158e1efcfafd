/*
 * Retry button handler for the loading view: when a load listener is set, it shows the progress
 * view, hides the retry view and starts the load again.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class LoadingRetryClickListener implements View.OnClickListener {
    final LoadingView loadingView;
    private final View progressView;
    private final View retryView;

    LoadingRetryClickListener(LoadingView loadingView, View progressView, View retryView) {
        this.loadingView = loadingView;
        this.progressView = progressView;
        this.retryView = retryView;
    }

    @Override
    public void onClick(View v) {
        // With no listener the tap does nothing, and the retry view stays on screen.
        if (loadingView.loadListener != null) {
            progressView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            loadingView.loadListener.loadAction();
        }
    }
}
