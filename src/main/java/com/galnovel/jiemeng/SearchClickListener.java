/*
 * Click handler that forwards the click to SearchActivity.confirm.
 */
package com.galnovel.jiemeng;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirm();
	}

}
