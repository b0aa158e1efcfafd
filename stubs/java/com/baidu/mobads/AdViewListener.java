package com.baidu.mobads;

import org.json.JSONObject;

/** Stand-in for the Baidu Mobads SDK: no ad network here; every ad reports that none came. */
public interface AdViewListener {
	void onAdSwitch();
	void onAdShow(JSONObject info);
	void onAdReady(AdView adView);
	void onAdFailed(String reason);
	void onAdClose(JSONObject info);
	void onAdClick(JSONObject info);
}
