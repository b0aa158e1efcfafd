/*
 * Keeps FortuneMainActivity and a CheckUpdate built from it in the constructor. doInBackground
 * returns true without further work, and doStuffWithResult takes no action.
 */
package com.galnovel.fortune.tasks;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.extend.CheckUpdate;

/***
 * 版本更新检测
 */
public class JianChaGengXinTask extends LoadingDialog<String, Boolean> {
	private FortuneMainActivity activity = null;
	private CheckUpdate cu = null;

	public JianChaGengXinTask(FortuneMainActivity activity,
			int dialogMessageId, int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
		// CheckUpdate is created eagerly, so its constructor runs whenever the task object is
		// built.
		cu = new CheckUpdate(activity);
	}

	@Override
	public Boolean doInBackground(String... args) {
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean status) {
	}
}
