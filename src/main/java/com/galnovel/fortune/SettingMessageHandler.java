/*
 * Handles cache-clearing progress messages for SettingActivity on the handler's thread. what 2
 * shows the dialog, 0 updates the count text and advances the bar, and 1 closes the dialog and
 * toasts completion. what 3 shows a different toast and leaves the dialog alone, and other values
 * do nothing.
 */
package com.galnovel.fortune;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 清理图片状态信息处理类
 */
class SettingMessageHandler extends Handler {
	
	final SettingActivity activity;
	SettingMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 更新进度
			if (activity.clearContentText != null) {
				// The text uses the count before the increment below, so it lags the bar by one.
				// With progressCurrent 4, the text reads 4/max and the bar moves to 5.
				activity.clearContentText.setText("" + activity.progressCurrent + "/"
						+ activity.progressMax);
			}
			activity.clearProgress.setProgress(++activity.progressCurrent);
			break;
		case 1:
			// 完成进度对话框
			if (activity.clearDialog != null) {
				activity.clearDialog.dismiss();
			}
			Toast t = Toast.makeText(activity, R.string.clear_pics_over,
					Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			t.show();
			break;
		case 3:
			Toast t1 = Toast.makeText(activity, R.string.clear_pics_already,
					Toast.LENGTH_SHORT);
			t1.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			t1.show();
			break;
		case 2:
			// 开始进度对话框
			if (activity.clearDialog != null) {
				activity.clearDialog.show();
			}
			break;
		}
	}

}
