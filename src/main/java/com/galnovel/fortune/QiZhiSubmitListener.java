/*
 * Guards submission. With no selections it shows a short centered toast. Otherwise it opens a
 * confirmation dialog whose buttons get SubmitConfirmListener and SubmitCancelListener. Both
 * receive this listener as owner, so the confirm path reaches activity.calculateScores() through
 * it.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.publicutils.PublicUtils;

/**
 * 提交按钮监听
 */
class QiZhiSubmitListener implements OnClickListener {
	final QiZhiActivity activity;
	
	QiZhiSubmitListener(QiZhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only an empty selection set blocks submission. One selection is enough to reach the
		// dialog.
		if (activity.selections.size() == 0) {
			Toast t = Toast.makeText(activity, R.string.qizhi_weiwancheng,
					Toast.LENGTH_SHORT);
			// CENTER_VERTICAL keeps the toast at mid-screen with a 1 px offset on each axis.
			t.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			t.show();
		} else {

			final Dialog alert = new Dialog(activity, R.style.public_dialog_style);
			alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alert.setContentView(R.layout.fortune_qizhi_tijiaotip);
			alert.setCanceledOnTouchOutside(true);
			// The dialog is 7/8 of the screen width, so a 720 px screen gives 630 px.
			alert.getWindow().getAttributes().width = 7 * PublicUtils.screenWidth / 8;
			// 提交
			TextView tishi = (TextView) alert.findViewById(R.id.tijiao);
			tishi.setOnClickListener(new SubmitConfirmListener(this,alert));
			// 取消
			TextView cacel = (TextView) alert.findViewById(R.id.notijiao);
			cacel.setOnClickListener(new SubmitCancelListener(this,alert));
			alert.show();
		}
	}

}
