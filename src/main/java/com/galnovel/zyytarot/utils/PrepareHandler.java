/*
 * Android Handler built from a Callback that also carries a public isStop flag, which starts
 * false.
 */
package com.galnovel.zyytarot.utils;

import android.os.Handler;

public class PrepareHandler  extends Handler {
	
	public boolean isStop = false;
	
	public PrepareHandler(Callback callback) {
		super(callback);
	}
	
}
