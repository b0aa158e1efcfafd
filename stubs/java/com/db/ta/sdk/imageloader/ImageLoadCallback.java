package com.db.ta.sdk.imageloader;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public interface ImageLoadCallback {
	void onLoadSuccess();
	void onLoadFailed();
}
