/*
 * Stores the first FeedbackBean passed to doInBackground and always returns true, and
 * doStuffWithResult takes no action, so the task has no effect on the activity beyond what
 * LoadingDialog itself does.
 */
package com.galnovel.fortune.tasks;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.beans.FeedbackBean;
import com.galnovel.fortune.dialog.LoadingDialog;

/**
 * FortuneMainActivity类意见反馈
 */
public class FortuneFeedbackTask extends LoadingDialog<FeedbackBean, Boolean> {
	private FortuneMainActivity activity;
	private FeedbackBean feedback;

	public FortuneFeedbackTask(FortuneMainActivity activity,
			int dialogMessageId, int errorMessageId, boolean cancelable) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(FeedbackBean... args) {
		feedback = args[0];
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean status) {
	}

}
