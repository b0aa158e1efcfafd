/*
 * Opens the shop when the shop row of GengDuoFragment is tapped, the same ShopUtils.openShop
 * target as the info tip.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.shop.ShopUtils;

class GengDuoShopClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoShopClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ShopUtils.openShop(this.fragment.getActivity());
    }
}
