/*
 * Asks Utils.getShengXiaoYunShi to fill a ShengXiaoYunShiBean for one id, then shows it in a
 * General3Activity or shows a long failure toast.
 */
package com.galnovel.fortune.tasks;

import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General3Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.ShengXiaoYunShiBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;

public class ShengXiaoYunShiTask extends LoadingDialog<String, Boolean> {
	
	private General3Activity activity = null;

	private ShengXiaoYunShiBean shengXiaoYunShiBean = null;

	public ShengXiaoYunShiTask(General3Activity activity, int loadingMessage,
			int errormMessage) {
		super(activity, loadingMessage, errormMessage);
		// Created here rather than in doInBackground, so the bean is never null and
		// doStuffWithResult judges the outcome by isSuccess() alone.
		shengXiaoYunShiBean = new ShengXiaoYunShiBean();
		this.activity = activity;

	}

	@Override
	public Boolean doInBackground(String... params) {

		// params[0] must be a decimal string, or parseInt throws a NumberFormatException.
		int i = Integer.parseInt(params[0]);
		shengXiaoYunShiBean.setShengXiaoId(i);
		Utils.getShengXiaoYunShi(activity, shengXiaoYunShiBean);
		// The outcome lives in the bean, not in this value.
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if (shengXiaoYunShiBean.isSuccess()) {
			activity.updateContent(shengXiaoYunShiBean);
		} else {
			Toast toast = Toast.makeText(activity, R.string.shengxiaoyunshi_fail,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}

	}
}
