/*
 * Callback for the outcome of a WeChat payment, identified by purchase id and purchase item id.
 */
package com.galnovel.wxpay;

public interface WXPayListener
{
	/**
	 * 微信支付成功
	 * 
	 * @param purchaseId
	 * @param purchaseItemId
	 */
	public void buySucc(int purchaseId, int purchaseItemId);

	/**
	 * 微信支付失败
	 * 
	 * @param purchaseId
	 * @param purchaseItemId
	 */
	public void buyFail(int purchaseId, int purchaseItemId);
}
