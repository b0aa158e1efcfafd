/*
 * Text watcher for the add screen that ignores the before and during callbacks and, after each
 * edit, passes the full current text to updateNumTip.
 */
package com.galnovel.wish;

import android.text.Editable;
import android.text.TextWatcher;

class WishAddTextWatcher implements TextWatcher {
		final WishAddActivity addActivity;

		WishAddTextWatcher(WishAddActivity addActivity) {
			this.addActivity = addActivity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			addActivity.updateNumTip(s.toString());
		}
	}
