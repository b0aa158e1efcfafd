/*
 * Writes the detail activity's done-action and reported-id sets to default SharedPreferences under
 * per-user keys. The keys must match LoadActionStateTask for the data to load back.
 */
package com.galnovel.qifu;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

class SaveActionStateTask implements java.lang.Runnable {
	
	final QiFuDetailActivity activity;
	SaveActionStateTask(QiFuDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StringBuffer buffer = new StringBuffer("qifu_doaction_key");
        buffer.append(UserInfoUtils.sUserInfo.getUserId());
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(activity);
        // A null set is not written, so the stored copy stays as it was.
        if (activity.doneActions != null) {
            PublicUtils.setPreStringSet(spf, buffer.toString(), activity.doneActions);
        }
        StringBuffer buffer1 = new StringBuffer("qifu_jubao_key");
        // The same prefix-plus-user-id key as the load side, e.g. user 42 gives
        // "qifu_jubao_key42".
        buffer1.append(UserInfoUtils.sUserInfo.getUserId());
        if (activity.reportedIds != null) {
            PublicUtils.setPreStringSet(spf, buffer1.toString(), activity.reportedIds);
        }
	}

}
