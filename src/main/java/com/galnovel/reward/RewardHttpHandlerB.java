/*
 * Turns the outcome of a reward HTTP request into a RewardBean and sends it to the given Handler
 * as message 1, so the result is handled on whatever thread that Handler runs. Every reply builds
 * a fresh bean from the stored reward type, id and listeners.
 */
package com.galnovel.reward;

import android.content.DialogInterface;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class RewardHttpHandlerB extends AsyncHttpResponseHandler {
	private final int rewardType;
	private final int helpId;
	private final RewardBean.OnResultListener resultListener;
	private final DialogInterface.OnDismissListener dismissListener;
	private final Handler handler;
	RewardHttpHandlerB(int rewardType, int helpId, RewardBean.OnResultListener resultListener, 
			DialogInterface.OnDismissListener dismissListener, Handler handler) {
		super();
		this.rewardType = rewardType;
		this.helpId = helpId;
		this.resultListener = resultListener;
		this.dismissListener = dismissListener;
		this.handler = handler;
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		RewardBean bean = new RewardBean(rewardType, helpId, resultListener, dismissListener);
		// On failure no reply body is parsed; status is set to -1 directly.
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(1, bean));
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		RewardBean bean = new RewardBean(rewardType, helpId, resultListener, dismissListener);
		// On success the response bytes fill the bean before it is sent.
		bean.analyseBean(responseBody);
		handler.sendMessage(handler.obtainMessage(1, bean));
	}

}
