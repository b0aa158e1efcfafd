/*
 * Purchase listener bound to one productIds index. On success it reports that index with 1 to
 * native code through buyOver and shows a success dialog; on failure it only shows a failure
 * dialog.
 */
package com.galnovel.suanming;

import com.galnovel.buy.BuyListener;
import com.galnovel.publicutils.PublicUtils;

class BuyCallback implements BuyListener {
	final MainHandler handler;
	private final int itemIndex;

	BuyCallback(MainHandler handler, int itemIndex) {
		this.handler = handler;
		this.itemIndex = itemIndex;
	}

	@Override
	public void onScuess() {
		AppActivity.buyOver(itemIndex, 1);
		PublicUtils.tipDialog(handler.activity,
				R.string.public_tishi,
				R.string.public_buysucc_tip, null);
	}

	@Override
	public void onFail() {
		PublicUtils.tipDialog(handler.activity,
				R.string.public_tishi,
				R.string.public_buyfail_tip, null);
	}
}
