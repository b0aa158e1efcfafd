/*
 * Click handler on the detail screen that opens the top pop menu through showTopPopMenu.
 */
package com.galnovel.wish;

import android.view.View;

class WishDetailActionClickListener implements View.OnClickListener {
		final WishDetailActivity detailActivity;

		WishDetailActionClickListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onClick(View v) {
			detailActivity.showTopPopMenu();
		}
	}
