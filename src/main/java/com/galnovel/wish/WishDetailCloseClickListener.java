/*
 * Close handler on the detail screen that calls saveAndFinish on the activity and then finish, in
 * that order.
 */
package com.galnovel.wish;

import android.view.View;

class WishDetailCloseClickListener implements View.OnClickListener {
		final WishDetailActivity detailActivity;

		WishDetailCloseClickListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onClick(View v) {
			detailActivity.saveAndFinish();
			detailActivity.finish();
		}
	}
