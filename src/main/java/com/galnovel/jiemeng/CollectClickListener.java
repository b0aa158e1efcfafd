/*
 * When clicked, shows dialog 1 on the detail screen and starts a background thread running
 * CollectRunnable, whose posted result code later removes that dialog.
 */
package com.galnovel.jiemeng;

import android.view.View;

class CollectClickListener implements View.OnClickListener {
	final ItemDetailActivity activity;

	CollectClickListener(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1);
		Thread collectRunnable = new Thread(new CollectRunnable(this));
		collectRunnable.start();
	}

}
