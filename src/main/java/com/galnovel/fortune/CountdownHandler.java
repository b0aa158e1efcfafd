/*
 * Runs each countdown tick on the handler's thread. Message -1 lowers remainingSeconds and
 * rewrites the time label, and the welcome screen ends once the count reaches 1 or drops below
 * zero.
 */
package com.galnovel.fortune;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class CountdownHandler extends Handler {

	final FortuneWelcomeActivity activity;

	CountdownHandler(FortuneWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.remainingSeconds--;
			if (activity.remainingSeconds >= 0) {
				String descString = activity.getResources().getString(
						R.string.fortune_welcomead_time);
				TextView skipTextView = (TextView) activity
						.findViewById(R.id.time);
				skipTextView.setText(String.format(descString, activity.remainingSeconds));
				// With remainingSeconds starting at 3, the ticks show 2 and then 1, and the tick
				// that shows 1 calls finishWelcome, so 0 is never displayed.
				if (activity.remainingSeconds == 1) {
					activity.finishWelcome();
				}
			} else {
				activity.finishWelcome();// 跳出
			}
			break;
		}
		
	}
}
