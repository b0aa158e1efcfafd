/*
 * Reads the period chosen in a radio group, requests an extension for it, and closes the dialog.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

class QiXianChoiceListener implements android.view.View.OnClickListener {
	
	final QiFuDetailActivity activity;
	private final int[] choiceIds;
	private final RadioGroup radioGroup;
	private final Dialog dialog;
	
	QiXianChoiceListener(QiFuDetailActivity activity, int[] choiceIds, RadioGroup radioGroup, Dialog dialog) {
		this.activity = activity;
		this.choiceIds = choiceIds;
		this.radioGroup = radioGroup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 期限从1开始编号，未选中时取1
		int retIndex = 1;
		int len = choiceIds.length;
		for (int i = 0;i < len;i ++) {
			if (choiceIds[i] == radioGroup.getCheckedRadioButtonId()) {
				retIndex = i + 1;
				break;
			}
		}
		// A missing table or entry skips the request, but the dialog is still dismissed.
		if (QiFuUtils.sItemQiXians != null) {
			QiFuQiXianInfo qiXianInfoTemp = QiFuUtils.sItemQiXians.get(retIndex);
			if (qiXianInfoTemp != null) {
			    activity.doYanQi(qiXianInfoTemp);
			}
		}
		dialog.dismiss();
	}

}
