/*
 * Click handler on the main screen that opens WishAddActivity for a result with request code 1,
 * but only after the login check passes.
 */
package com.galnovel.wish;

import android.content.Intent;
import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class MainAddWishClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		MainAddWishClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			// When checkLogined returns false, nothing is started here.
			if (LoginUtils.checkLogined(mainActivity)) {
				mainActivity.prepareBg();
				Intent i = new Intent();
				i.setClass(mainActivity, WishAddActivity.class);
				mainActivity.startActivityForResult(i,
						1);
			}
		}
	}
