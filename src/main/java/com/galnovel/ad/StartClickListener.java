/*
 * Routes a click to MainActivity.initFlowAd, which binds the flow ad view to its bean.
 */
package com.galnovel.ad;

import android.view.View;

	class StartClickListener implements View.OnClickListener {
		final MainActivity mainActivity;

		StartClickListener(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onClick(View v) {
			mainActivity.initFlowAd();
		}
	}
