/*
 * Restarts a failed list load. It shows the progress bar again, hides the retry view, resets the
 * tip text, restarts the rotating tip after 500 ms and calls loadMengs.
 */
package com.galnovel.jiemeng;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ZiLeiItemsActivity activity;

	RetryClickListener(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.discussProgressBar.setVisibility(View.VISIBLE);
		activity.retryView.setVisibility(View.GONE);
		activity.tipText.setText(R.string.jiazai_tip_info1);
		activity.handler.postDelayed(activity.tipRunnable, 500L);
		activity.loadMengs();
	}

}
