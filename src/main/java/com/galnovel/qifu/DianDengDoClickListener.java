/*
 * Click handler that calls finishWithResult on its DianDengActivity, but only when the clicked
 * view's tag is the Integer 1.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 点灯按钮监听
 * 
 */
class DianDengDoClickListener implements View.OnClickListener {

    final DianDengActivity activity;

    DianDengDoClickListener(DianDengActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (((Integer) v.getTag()) == 1) {
	    activity.finishWithResult();
	}
    }
}
