/*
 * Closes the search results screen when its back button is clicked.
 */
package com.galnovel.qifu;

import android.view.View;

class SearchActivityFinishListener implements android.view.View.OnClickListener {
	
	final SearchActivity activity;
	
	SearchActivityFinishListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
