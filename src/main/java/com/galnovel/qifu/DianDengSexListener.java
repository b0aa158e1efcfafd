/*
 * Maps the checked radio button to activity.qiFuItem.userSex: diandeng_nan sets 1 and diandeng_nv
 * sets 2. Any other id leaves the current value unchanged.
 */
package com.galnovel.qifu;

import android.widget.RadioGroup;

/**
 * 修改性别监听
 */
class DianDengSexListener implements RadioGroup.OnCheckedChangeListener {

	final DianDengActivity activity;

	DianDengSexListener(DianDengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.diandeng_nan) {
			activity.qiFuItem.userSex = 1;
		} else if (checkedId == R.id.diandeng_nv) {
			activity.qiFuItem.userSex = 2;
		}
	}
}
