/*
 * Runs on a worker thread. It passes the detail activity and its item to Utils.shouCangAction and
 * posts the returned int to the activity's handler as the what code of an empty message.
 */
package com.galnovel.jiemeng;

import com.galnovel.jiemeng.utils.Utils;

class CollectRunnable implements Runnable {
	final CollectClickListener collectListener;

	CollectRunnable(CollectClickListener collectListener) {
		this.collectListener = collectListener;
	}

	@Override
	public void run() {
		int action = Utils.shouCangAction(collectListener.activity, collectListener.activity.itemDetail);
		collectListener.activity.handler.sendEmptyMessage(action);
	}

}
