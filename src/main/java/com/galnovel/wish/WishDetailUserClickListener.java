/*
 * Click handler that, once the login check passes, opens the user info detail for wishItem.userId
 * through InfoUtils, passing true as the last argument.
 */
package com.galnovel.wish;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.userinfo.InfoUtils;

class WishDetailUserClickListener implements View.OnClickListener {
		final WishDetailActivity detailActivity;

		WishDetailUserClickListener(WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void onClick(View v) {
			if (LoginUtils.checkLogined(detailActivity)) {
				InfoUtils.userInfoDetail(detailActivity,
						detailActivity.wishItem.userId, true);
			}

		}
	}
