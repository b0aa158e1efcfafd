/*
 * Clears the keyword input box of the owning General1Activity whenever the attached view is
 * clicked.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 清空文本
 */
class ClearTextClickListener implements View.OnClickListener {
	final General1Activity activity;

	ClearTextClickListener(General1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keywordInput.setText("");
	}
}
