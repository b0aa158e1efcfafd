/*
 * Click handler that opens WishListActivity in view mode 3 under request code 3, only after the
 * login check passes.
 */
package com.galnovel.wish;

import android.content.Intent;
import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class MainWishListMineClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		MainWishListMineClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			// Unlike the view mode 1 entry, this path does not call prepareBg.
			if (LoginUtils.checkLogined(mainActivity)) {
				Intent i = new Intent();
				i.putExtra("viewmode",
						3);
				i.setClass(mainActivity, WishListActivity.class);
				mainActivity.startActivityForResult(i,
						3);
			}
		}

	}
