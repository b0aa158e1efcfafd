/*
 * Every builder setter ignores its argument, so build gives an empty ReportRequest.
 */
package com.db.ta.sdk.http;

import android.content.Context;

/** Stand-in for the Tuia ad SDK: no ad server here, so a report carries nothing. */
public class ReportRequest {

	public static class ReportRequestBuilder {
		public ReportRequestBuilder(Context context) {
		}

		public ReportRequestBuilder setEventType(String eventType) { return this; }
		public ReportRequestBuilder setData1(String data1) { return this; }
		public ReportRequestBuilder setData2(String data2) { return this; }
		public ReportRequestBuilder setClickUrl(String clickUrl) { return this; }
		public ReportRequestBuilder setAdslotId(String adslotId) { return this; }
		public ReportRequestBuilder setActivityId(String activityId) { return this; }
		public ReportRequestBuilder setSpmId(String spmId) { return this; }

		public ReportRequest build() {
			return new ReportRequest();
		}
	}
}
