/*
 * Receives the server's mission-info reply for the request sent by doGoodMission and acts on its
 * status. Status "0" shows the review dialog, and status "1" records the mission as done. Failures
 * and any other status change nothing.
 */
package com.galnovel.share;

import android.content.SharedPreferences;

import com.galnovel.publicutils.MissionConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MissionInfoHandler extends AsyncHttpResponseHandler {
    final PublicShareFragmentActivity activity;
	private final SharedPreferences preferences;
	
	MissionInfoHandler(PublicShareFragmentActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}
	
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] resp) {
		System.out.println("@@@-->>getmissioninfo-->>" + new String(resp));
		MissionConfig missionConfig = new MissionConfig();
		missionConfig.analyseBean(resp);
		if ("0".equals(missionConfig.getStatus())) {
			activity.showGoodDialog();
		} else if ("1".equals(missionConfig.getStatus())) {
			// Once this key is true, doGoodMission stops sending the request.
			preferences.edit().putBoolean("goodmission_key", true).commit();
		}
	}
}
