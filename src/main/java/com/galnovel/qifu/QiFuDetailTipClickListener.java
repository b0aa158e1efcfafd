/*
 * Click handler that shows the member-info tip dialog. Its button goes to a PurchaseClickListener
 * that receives this listener and the dialog given at construction.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;

/**
 * 查看信息的提示
 */
class QiFuDetailTipClickListener implements View.OnClickListener {

	final QiFuDetailActivity activity;
	private final Dialog dialog;

	QiFuDetailTipClickListener(QiFuDetailActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 查看信息需要成员权限
		QiFuUtils.infoTipDialog(activity, activity.getResources()
				.getString(R.string.qf_memberinfo_tip),
				new PurchaseClickListener(this,dialog));
	}
}
