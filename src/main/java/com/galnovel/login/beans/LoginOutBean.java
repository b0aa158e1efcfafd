/*
 * analyseBean ignores the reply bytes, so parsing changes no state.
 */
package com.galnovel.login.beans;

import com.galnovel.publicutils.HttpRetBean;

public class LoginOutBean extends HttpRetBean{

	public static final int TAG = 1;
	@Override
	public void analyseBean(byte[] result) {
	}
	
}
