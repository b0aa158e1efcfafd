/*
 * Opens the credits shop with no product help id when the test button is clicked.
 */
package com.galnovel.shop;

import android.view.View;

class TestOpenShopListener implements View.OnClickListener {
	final TestActivity activity;

	TestOpenShopListener(TestActivity testActivity) {
		activity = testActivity;
	}

	@Override
	public void onClick(View v) {
		ShopUtils.openShop(activity);
	}
}
