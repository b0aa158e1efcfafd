/*
 * Cancel handler for the add screen that calls hideKeyboard and then finishes the activity,
 * submitting nothing.
 */
package com.galnovel.wish;

import android.view.View;

class WishAddCancelClickListener implements View.OnClickListener {
		final WishAddActivity addActivity;

		WishAddCancelClickListener(WishAddActivity addActivity) {
			this.addActivity = addActivity;
		}

		@Override
		public void onClick(View v) {
			addActivity.hideKeyboard();
			addActivity.finish();
		}
	}
