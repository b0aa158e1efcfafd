/*
 * Timer task that dismisses the given dialog when it fires and then cancels the timer, so nothing
 * else on that timer runs.
 */
package com.galnovel.reward;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
	private final Dialog dialog;
	private final Timer timer;
	DialogDismissTask(Dialog dialog, Timer timer) {
		this.dialog = dialog;
		this.timer = timer;
	}
	@Override
	public void run() {
		dialog.dismiss();
		timer.cancel();
	}
}
