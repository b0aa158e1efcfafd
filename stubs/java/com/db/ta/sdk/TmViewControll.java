package com.db.ta.sdk;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public interface TmViewControll {
	void loadAd(int requestType);
	void destroy();
	void setAdListener(TmListener listener);
}
