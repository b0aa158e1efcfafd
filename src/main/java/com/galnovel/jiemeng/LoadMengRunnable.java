/*
 * Worker-thread task that loads the detail item through Utils.getMeng and posts the returned code
 * to the activity's handler.
 */
package com.galnovel.jiemeng;

import com.galnovel.jiemeng.utils.Utils;

class LoadMengRunnable implements Runnable {
	final ItemDetailActivity activity;

	LoadMengRunnable(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ret = Utils.getMeng(activity.itemDetail);
		activity.handler.sendEmptyMessage(ret);
	}
}
