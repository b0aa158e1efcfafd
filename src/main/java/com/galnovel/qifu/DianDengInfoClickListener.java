/*
 * Click handler that shows the member-only info tip dialog. It passes an InfoTipPurchaseListener
 * holding this listener, so the dialog's button can reach the activity.
 */
package com.galnovel.qifu;

import android.view.View;

/**
 * 查看成员信息监听
 */
class DianDengInfoClickListener implements View.OnClickListener {

	final DianDengActivity activity;

	DianDengInfoClickListener(DianDengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 弹出成员才能查看的对话框
		QiFuUtils.infoTipDialog(activity, activity.getResources()
				.getString(R.string.qf_memberinfo_tip),
				new InfoTipPurchaseListener(this));
	}
}
