/*
 * Button listener for the member-info tip dialog. A view tagged with the Integer 1 calls
 * WealthUtils.gotoPurchase, using the activity reached through the parent
 * DianDengInfoClickListener.
 */
package com.galnovel.qifu;

import android.view.View;

import com.galnovel.wealth.WealthUtils;

/**
 * 查看信息提示对话框监听
 * 
 */
class InfoTipPurchaseListener implements View.OnClickListener {

    final DianDengInfoClickListener parentListener;

    InfoTipPurchaseListener(DianDengInfoClickListener parentListener) {
	this.parentListener = parentListener;
    }

    @Override
    public void onClick(View v) {
	int tag = (Integer) v.getTag();
	if (tag == 1) {
	    WealthUtils.gotoPurchase(parentListener.activity);
	}
    }
}
