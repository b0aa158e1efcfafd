/*
 * Click handler that calls submitQiFu on its DianDengActivity, but only when the clicked view's
 * tag is the Integer 1.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 修改点灯参数监听
 * 
 */
class DianDengEditClickListener implements View.OnClickListener {

    final DianDengActivity activity;

    DianDengEditClickListener(DianDengActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (((Integer) v.getTag()) == 1) {
	    activity.submitQiFu();
	}
    }
}
