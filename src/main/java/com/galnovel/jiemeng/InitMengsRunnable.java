/*
 * Worker-thread task that fills the activity's mengBeans through Utils.initLeiBieMengs for its
 * ziLeiItem and listType, then posts the returned code to resultHandler, a ZiLeiItemsHandler.
 */
package com.galnovel.jiemeng;

import com.galnovel.jiemeng.utils.Utils;

class InitMengsRunnable implements Runnable {
	final ZiLeiItemsActivity activity;

	InitMengsRunnable(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int ret = Utils.initLeiBieMengs(activity, activity.mengBeans, activity.ziLeiItem, activity.listType);
		activity.resultHandler.sendEmptyMessage(ret);
	}

}
