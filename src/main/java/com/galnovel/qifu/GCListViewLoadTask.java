/*
 * Runnable that reads a string set from default shared preferences and stores it in
 * GCListView.recordedActions. The key is qifu_doaction_key followed by the current user id, so
 * each user has a separate record. GCListViewSaveTask writes this same field back under the same
 * key.
 */
package com.galnovel.qifu;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 加载点亮过的action的记录
 */
class GCListViewLoadTask implements Runnable {

	final GCListView listView;

	GCListViewLoadTask(GCListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(listView.context);
		// 点灯action的key
		StringBuffer doActionKey = new StringBuffer(
				"qifu_doaction_key").append(UserInfoUtils.sUserInfo
				.getUserId());
		// 获取点亮过的记录
		listView.recordedActions = PublicUtils.getPreStringSet(share,
				doActionKey.toString());
	}
}
