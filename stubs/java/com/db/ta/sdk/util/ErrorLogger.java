package com.db.ta.sdk.util;

import android.util.Log;

/** Stand-in for the Tuia ad SDK: errors go to the log. */
public class ErrorLogger {
	private static final ErrorLogger INSTANCE = new ErrorLogger();

	public static ErrorLogger getInstance() {
		return INSTANCE;
	}

	public void log(String error) {
		Log.w("TmSdk", error);
	}
}
