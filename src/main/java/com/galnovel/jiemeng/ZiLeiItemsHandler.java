/*
 * Turns the result code of a list load into screen state on the main thread. Each listed code
 * first cancels the rotating tip. Code 1 reveals the list, hides the loading view and calls
 * updateList. Codes 2 and 3 show an error text with the retry view, and codes 4 and 5 show an
 * empty-list text without it. Unknown codes change nothing.
 */
package com.galnovel.jiemeng;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ZiLeiItemsHandler extends Handler {
	final ZiLeiItemsActivity activity;

	ZiLeiItemsHandler(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.handler.removeCallbacks(activity.tipRunnable);
			activity.listView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingProgressBar.setVisibility(View.GONE);
			activity.updateList();
		}
			break;

		case 2: {
			activity.handler.removeCallbacks(activity.tipRunnable);
			activity.discussProgressBar.setVisibility(View.GONE);
			// Showing retryView lets RetryClickListener restart the load.
			activity.retryView.setVisibility(View.VISIBLE);
			activity.tipText.setText(R.string.jiemeng_storage_error);
			activity.loadingProgressBar.setVisibility(View.GONE);
		}
			break;
		case 3: {
			activity.handler.removeCallbacks(activity.tipRunnable);
			activity.discussProgressBar.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.VISIBLE);
			activity.tipText.setText(R.string.jiemeng_error);
			activity.loadingProgressBar.setVisibility(View.GONE);
		}
			break;

		case 4: {
			activity.handler.removeCallbacks(activity.tipRunnable);
			activity.discussProgressBar.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.GONE);
			// For list type 2, code 4 shows the same text as code 5; other types show the general
			// empty text.
			if (2 == activity.listType) {
				activity.tipText.setText(R.string.jiemeng_no_shoucang);
			} else {
				activity.tipText.setText(R.string.jiemeng_no);
			}
			activity.loadingProgressBar.setVisibility(View.GONE);
		}
			break;

		case 5: {
			activity.handler.removeCallbacks(activity.tipRunnable);
			activity.discussProgressBar.setVisibility(View.GONE);
			activity.retryView.setVisibility(View.GONE);
			activity.tipText.setText(R.string.jiemeng_no_shoucang);
			activity.loadingProgressBar.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
	}

}
