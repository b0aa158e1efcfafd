/*
 * Acts on the choice made in a payment popup for one purchase item. Key 1 pays through Payer and
 * key 2 through WXPayer, each given the adapter's activity and the item id.
 */
package com.galnovel.wealth;

import com.galnovel.alipay.Payer;
import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.wxpay.WXPayer;

class PurchasePayItemListener implements PublicPopupWindowItemListener {
	final PurchaseListAdapter.BuyClickListener holder;
	private final PurchaseItemBean item;
	
	PurchasePayItemListener(final PurchaseListAdapter.BuyClickListener holder, final PurchaseItemBean item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void itemAction(int position, int key) {
		// Other keys are ignored, and the position argument is not used.
		if (key == 1) {
			Payer.getInstance().pay(holder.adapter.activity, item.id);
		}
		else if (key == 2) {
			WXPayer.getInstance().pay(holder.adapter.activity, item.id);
		}
	}

}
