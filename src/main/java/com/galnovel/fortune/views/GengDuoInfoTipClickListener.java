/*
 * Opens the shop when GengDuoFragment's info tip is tapped, passing the fragment's activity to
 * ShopUtils.openShop as the context.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.shop.ShopUtils;

class GengDuoInfoTipClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoInfoTipClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        ShopUtils.openShop(this.fragment.getActivity());
    }
}
