/*
 * Holds a feed ad's time text, starting from the ad_flow_timedefault string until setTimeStr
 * replaces it.
 */
package com.galnovel.ad;

import android.content.Context;

/**
 * 描述：信息流广告的内容，时间默认取 ad_flow_timedefault
 */
public class FlowAdBean {
	private String timeStr;

	public FlowAdBean(Context context) {
		timeStr = context.getString(R.string.ad_flow_timedefault);
	}

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
