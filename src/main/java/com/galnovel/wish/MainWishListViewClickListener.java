/*
 * Click handler that opens WishListActivity with the "viewmode" extra set to 2 and request code 3,
 * the same code the other list entries use, with no login check.
 */
package com.galnovel.wish;

import android.content.Intent;
import android.view.View;

class MainWishListViewClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		MainWishListViewClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent();
			i.putExtra("viewmode",
					2);
			i.setClass(mainActivity, WishListActivity.class);
			mainActivity.startActivityForResult(i,
					3);
		}

	}
