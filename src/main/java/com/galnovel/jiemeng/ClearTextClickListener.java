/*
 * Click handler that empties the search activity's keyword input by setting its text to an empty
 * string.
 */
package com.galnovel.jiemeng;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearTextClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keywordInput.setText("");
	}
	
}
