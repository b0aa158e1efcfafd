/*
 * Loads the current user's done-action and reported-id sets from default SharedPreferences into
 * the detail activity. It is the read side of SaveActionStateTask, and both build keys the same
 * way.
 */
package com.galnovel.qifu;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

class LoadActionStateTask implements java.lang.Runnable {
	
	final QiFuDetailActivity activity;
	LoadActionStateTask(QiFuDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(activity);
		StringBuffer buffer = new StringBuffer("qifu_doaction_key");
        // The key is per user, e.g. user id 42 gives "qifu_doaction_key42"; a different user gets
        // a separate set.
        buffer.append(UserInfoUtils.sUserInfo.getUserId());
        activity.doneActions = PublicUtils.getPreStringSet(spf, buffer.toString());
        StringBuffer buffer1 = new StringBuffer("qifu_jubao_key");
        buffer1.append(UserInfoUtils.sUserInfo.getUserId());
        // Both fields are replaced outright, so changes not yet saved are lost if this runs again.
        activity.reportedIds = PublicUtils.getPreStringSet(spf, buffer1.toString());
	}

}
