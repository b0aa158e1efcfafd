package com.db.ta.sdk;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public interface ReportCallback {
	void onSuccess();
	void onFailure(String error);
}
