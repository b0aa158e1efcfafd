/*
 * HTTP response handler for the rating mission status. On success it parses the body into a
 * MissionConfig. Status "0" makes the activity show the rating dialog, and status "1" stores true
 * under "goodmission_key". Failures are ignored.
 */
package com.galnovel.publicutils;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MissionInfoResponseHandler extends AsyncHttpResponseHandler{

	final PublicFragmentActivity activity;
	private final SharedPreferences preferences;
	
	MissionInfoResponseHandler(PublicFragmentActivity aActivity, SharedPreferences aPreferences) {
		this.activity = aActivity;
		this.preferences = aPreferences;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		System.out.println("@@@-->>getmissioninfo-->>"+new String(responseBody));
		MissionConfig mission = new MissionConfig();
		mission.analyseBean(responseBody);
		
		// Any other status, including null, matches neither branch and does nothing; putting the
		// literal first avoids a null dereference.
		if("0".equals(mission.getStatus())){//显示任务提示弹框
			activity.showGoodDialog();
		}else if("1".equals(mission.getStatus())){//已经做过好评任务了
			preferences.edit().putBoolean("goodmission_key", true).commit();
		}
	}
}
