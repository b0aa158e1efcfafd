/*
 * Accepts a String result and does nothing with it or with the stored activity.
 */
package com.galnovel.shop;

import android.webkit.ValueCallback;

class EmptyValueCallback implements ValueCallback<String> {
	final CreditActivity activity;

	EmptyValueCallback(CreditActivity creditActivity) {
		activity = creditActivity;
	}

	@Override
	public void onReceiveValue(String ret) {
	}
}
