/*
 * Callbacks that report a purchase's success or failure by purchase id and product type.
 */
package com.galnovel.alipay;

public interface AliPayListener {
	public void buySucc( int purchaseId, int productType );
	public void buyFail( int purchaseId, int productType );
}
