/*
 * Click handler that calls prepareBg and then opens WishListActivity in view mode 1 with request
 * code 3; unlike the "mine" entry, it needs no login.
 */
package com.galnovel.wish;

import android.content.Intent;
import android.view.View;

class MainWishListClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		MainWishListClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			mainActivity.prepareBg();
			Intent i = new Intent();
			i.putExtra("viewmode",
					1);
			i.setClass(mainActivity, WishListActivity.class);
			mainActivity.startActivityForResult(i,
					3);

		}

	}
