/*
 * Worker-thread search that replaces MainActivity.mengBeans with a new empty list, lets
 * Utils.searchAction fill it for the keyword, then posts the returned code to the activity's
 * handler.
 */
package com.galnovel.jiemeng;

import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.utils.Utils;

import java.util.ArrayList;

class SearchRunnable implements Runnable {
	final MainActivity activity;

	private final String keyword;
	SearchRunnable(MainActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		activity.mengBeans = new ArrayList<MengBean>();

		int ret = Utils.searchAction(activity.mengBeans, activity, keyword);
		activity.handler.sendEmptyMessage(ret);
	}

}
