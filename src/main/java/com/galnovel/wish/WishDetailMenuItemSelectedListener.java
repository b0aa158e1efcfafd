/*
 * Handles picks from a detail-screen pop menu by item id: id 0 reports the current wish and id 1
 * toggles its favorite state, each only after the login check passes. Any other id is ignored.
 */
package com.galnovel.wish;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class WishDetailMenuItemSelectedListener implements PopMenu.OnItemSelectedListener {
		final WishDetailActivity detailActivity;

		WishDetailMenuItemSelectedListener(
				WishDetailActivity detailActivity) {
			this.detailActivity = detailActivity;
		}

		@Override
		public void selected(View view, PopMenu.Item item, int position) {
			switch (item.id) {
			case 0:
				if (LoginUtils.checkLogined(detailActivity)) {
					detailActivity.reportWish(detailActivity.wishItem.id);
				}
				break;
			case 1:
				if (LoginUtils.checkLogined(detailActivity)) {
					detailActivity.toggleFavorite(detailActivity.wishItem.id);
				}
				break;
			default:
				break;
			}
		}

	}
