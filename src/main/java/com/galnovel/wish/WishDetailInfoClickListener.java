/*
 * Click handler on the detail screen that opens the helper menu through showHelperMenu, with no
 * login check.
 */
package com.galnovel.wish;

import android.view.View;

class WishDetailInfoClickListener implements View.OnClickListener {
		final WishDetailActivity detailActivity;

		WishDetailInfoClickListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onClick(View v) {
			detailActivity.showHelperMenu();
		}
	}
