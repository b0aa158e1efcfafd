package com.db.ta.sdk;

import android.content.Context;

import com.db.ta.sdk.http.ReportRequest;
import com.db.ta.sdk.http.TmResponse;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class ReportLoader {
	private final ReportCallback callback;

	public ReportLoader(TmResponse.ResponseParser parser, ReportCallback callback, Context context) {
		this.callback = callback;
	}

	public void report(ReportRequest request) {
		callback.onFailure("no ad server");
	}

	public void cancel() {
	}
}
