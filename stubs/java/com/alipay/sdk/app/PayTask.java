package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay call (a billing stand-in). There is no Alipay here, so every
 * payment comes back unpaid, as a cancelled one ("6001").
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Ignores both arguments and opens no payment page.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
