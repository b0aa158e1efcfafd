/*
 * Text watcher that passes the field's full current text to DianDengActivity.updateNumTip after
 * every edit; the before and during callbacks do nothing.
 */
package com.galnovel.qifu;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 点亮金额监听
 */
class DianDengTextWatcher implements TextWatcher {

	final DianDengActivity activity;

	DianDengTextWatcher(DianDengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Do Nothing
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
		// Do Nothing
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The Editable already holds the finished edit here, so the tip is always computed from
		// the final text, including an empty string.
		activity.updateNumTip(s.toString());
	}
}
