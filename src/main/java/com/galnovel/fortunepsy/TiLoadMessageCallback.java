/*
 * Handles message 0 carrying a TiLoader: status 3 opens TiBeginActivity with the first loaded
 * TiBean, and every other status shows a matching toast. The progress dialog, if one was given, is
 * dismissed once such a message is handled, whatever its status.
 */
package com.galnovel.fortunepsy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.publicutils.PublicUtils;

/**
 * 接收到题目消息，进行处理回调方法
 */
class TiLoadMessageCallback implements Handler.Callback {

	private final Activity activity;
	private final ProgressDialog dialog;

	/**
	 * 构造方法
	 */
	TiLoadMessageCallback(Activity _activity, ProgressDialog _dialog){
		this.activity = _activity;
		this.dialog = _dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0){
			TiLoader messageBean = (TiLoader) msg.obj;
			if ("-1".equals(messageBean.getStatus())){
				PublicUtils.toastInfo(activity, R.string.public_neterror_tip);
			}else if ("3".equals(messageBean.getStatus())){
				// Status 3 with an empty list still means nothing was found, so it toasts instead
				// of starting a screen.
				if (messageBean.tiBeans.size() > 0){
					TiBean tiBean = messageBean.tiBeans.get(0);
					Intent intent = new Intent();
					intent.putExtra("style", 0);
					intent.putExtra("item", tiBean);
					intent.setClass(activity, TiBeginActivity.class);
					activity.startActivity(intent);
				}else{
					PublicUtils.toastInfo(activity, R.string.psy_ceshichuansong_notfound);
				}
			}else if ("-2".equals(messageBean.getStatus())){
				PublicUtils.toastInfo(activity, R.string.public_analyzeerror_tip);
			}else{
				PublicUtils.toastInfo(activity, R.string.public_unknownerror_tip);
			}
			
			if (dialog != null){
				dialog.dismiss();
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
