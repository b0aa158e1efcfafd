/*
 * Maps the checked radio button to activity.qiFuItem.qiFuStatus: gongkai sets 1 and bugongkai sets
 * 2. Any other id leaves the current value unchanged.
 */
package com.galnovel.qifu;

import android.widget.RadioGroup;

/**
 * 修改公开监听
 */
class DianDengStatusListener implements RadioGroup.OnCheckedChangeListener {
	final DianDengActivity activity;

	DianDengStatusListener(DianDengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.gongkai) {
			activity.qiFuItem.qiFuStatus = 1;
		} else if (checkedId == R.id.bugongkai) {
			activity.qiFuItem.qiFuStatus = 2;
		} 
	}
}
