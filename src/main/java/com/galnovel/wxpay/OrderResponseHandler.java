/*
 * Turns the HTTP result of an order request into a WXPayOrder and posts it to the caller's
 * Handler, with what set to WXPayOrder.TAG. The purchase ids and the directly flag given at
 * construction are copied into each order, so the receiver can tell which purchase the order
 * answers.
 */
package com.galnovel.wxpay;

import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class OrderResponseHandler extends AsyncHttpResponseHandler
{

	/**
	 * 是否直接购买
	 */
	private final boolean directly;

	private final int purchaseId;

	private final int buyItemId;

	private final Handler handler;

	OrderResponseHandler(boolean directly, int purchaseId, int buyItemId, Handler handler)
	{
		super();
		this.directly = directly;
		this.purchaseId = purchaseId;
		this.buyItemId = buyItemId;
		this.handler = handler;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		// A failed request posts status "-1" and never parses the body.
		HttpRetBean orderBean = new WXPayOrder(directly, purchaseId, buyItemId);
		orderBean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(WXPayOrder.TAG, orderBean));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		HttpRetBean orderBean = new WXPayOrder(directly, purchaseId, buyItemId);
		orderBean.analyseBean(responseBody);
		handler.sendMessage(handler.obtainMessage(WXPayOrder.TAG, orderBean));
	}
}
