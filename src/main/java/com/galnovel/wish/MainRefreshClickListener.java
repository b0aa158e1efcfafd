/*
 * Click handler that asks MainActivity to reload wishes with the arguments false and true, without
 * any login check.
 */
package com.galnovel.wish;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		MainRefreshClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			mainActivity.loadWishes(false, true);
		}
	}
