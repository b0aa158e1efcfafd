/*
 * Notified by Buyer when a purchase ends in success or failure.
 */
package com.galnovel.buy;

public interface BuyListener {
	public void onScuess();
	
	public void onFail();
}
