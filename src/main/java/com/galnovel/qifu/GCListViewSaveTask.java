/*
 * Runnable that writes GCListView.recordedActions to default shared preferences. The key is
 * qifu_doaction_key followed by the current user id, the same key GCListViewLoadTask reads.
 */
package com.galnovel.qifu;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * ListView的action保存
 */
class GCListViewSaveTask implements Runnable {

	final GCListView listView;

	GCListViewSaveTask(GCListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		// 点灯action的key
		StringBuffer doActionKey = new StringBuffer(
				"qifu_doaction_key").append(UserInfoUtils.sUserInfo
				.getUserId());
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(listView.context);
		// When the set is null the write is skipped, and any previously stored value stays as it
		// was.
		if (listView.recordedActions != null) {
			// 插入点亮过的记录
			PublicUtils.setPreStringSet(share, doActionKey.toString(),
					listView.recordedActions);
		}
	}
}
