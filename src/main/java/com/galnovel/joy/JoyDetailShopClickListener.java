/*
 * Opens the shop for the shown item, passing the shopId held in the activity's joyItem to
 * ShopUtils.openShop.
 */
package com.galnovel.joy;

import android.view.View;

import com.galnovel.shop.ShopUtils;

class JoyDetailShopClickListener implements View.OnClickListener {
	final JoyDetailActivity activity;

	JoyDetailShopClickListener(JoyDetailActivity joyDetailActivity) {
		this.activity = joyDetailActivity;
	}

	@Override
	public void onClick(View v) {
        ShopUtils.openShop(activity, activity.joyItem.shopId);
	}
}
