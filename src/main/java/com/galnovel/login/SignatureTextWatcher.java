/*
 * Keeps the signature page's count tip current by passing the full text to updateCountTip after
 * every edit. The before and during hooks are empty, so only the settled text after each change is
 * reported.
 */
package com.galnovel.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * @ClassName: SignatureTextWatcher
 * @Description: Text change listener for signature edit page
 */
class SignatureTextWatcher implements TextWatcher {

	final ModifyQianMingActivity activity;

	SignatureTextWatcher(ModifyQianMingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateCountTip(s.toString());
	}
}
