/*
 * Reports a database-file setup to FortuneMainActivity. doInBackground does no work and returns
 * true, and doStuffWithResult shows the success toast whenever it receives a non-null status.
 */
package com.galnovel.fortune.tasks;

import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.dialog.LoadingDialog;

/**
 * 初始化数据库类
 */
public class InitDatabaseFileTask extends LoadingDialog<String, Boolean> {
	private FortuneMainActivity activity;

	public InitDatabaseFileTask(FortuneMainActivity activity,
			int dialogMessageId, int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean status) {
		// Only a null status skips the toast; false would still show the success message.
		if (status != null) {
			Toast toast = Toast.makeText(activity,
					R.string.createdatabasefilesuccess, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
