/*
 * Close-button handler that calls YunShiFragment.loadPage, reloading the fortune page for the
 * stored xingzuoId.
 */
package com.galnovel.fortune.views;

import android.view.View;

class YunShiCloseClickListener implements View.OnClickListener {
    final YunShiFragment fragment;

    YunShiCloseClickListener(YunShiFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.loadPage();
    }
}
