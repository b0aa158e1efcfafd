/*
 * TextView showing the time left before a wish expires. It is visible only to the wish's
 * publisher, and only when the state is not 1. init computes leftTime as endTime minus serverTime,
 * then either starts a WishCountdownRunnable on a new thread or shows the expired text.
 * handleMessage draws messages with what equal to 0 from days, hours, minutes and seconds.
 */
package com.galnovel.wish;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;

public class WishTimer extends TextView implements Handler.Callback {

	private Context context = null;
	Handler handler = null;
	long leftTime = 0;
	long hours = 0;
	long minutes = 0;
	long seconds = 0;
	long days = 0;

	public WishTimer(Context context) {
		super(context);
		this.context = context;
	}

	public WishTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WishTimer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public void init(int publisher, int state, long endTime, long serverTime) {
		if (state == 1
				|| UserInfoUtils.sUserInfo.getUserId() != publisher) {
			this.setVisibility(View.GONE);
		} else {
			handler = new Handler(this);
			// Example: endTime 5000 and serverTime 2000 give leftTime 3000, which starts the
			// countdown; equal times give 0 and the expired text.
			leftTime = endTime - serverTime;
			if (leftTime > 0) {
				this.setVisibility(View.VISIBLE);
				Thread t = new Thread(new WishCountdownRunnable(this));
				t.start();
			} else if (leftTime <= 0) {
				this.setVisibility(View.VISIBLE);
				this.setText(R.string.wish_expired_tip);
			} else {
				this.setVisibility(View.GONE);
			}
		}
	}

	public void updateTime(int publisher, int state, long endTime,
			long serverTime) {
		// While leftTime is positive only leftTime is refreshed. Otherwise init runs again, which
		// may start another countdown thread.
		if (leftTime > 0) {
			leftTime = endTime - serverTime;
		} else {
			init(publisher, state, endTime, serverTime);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
		
			if (leftTime > 0) {
				String tipInfo = "";
				// With at least one whole day left, only days and hours are shown; otherwise
				// hours, minutes and seconds are shown.
				if (days > 0) {
					tipInfo = String.format(context.getResources().getString(R.string.wish_expireday_tip), (int)days,
							(int)hours);
				} else {
					tipInfo = String.format(context.getResources().getString(R.string.wish_expire_tip), (int)hours,
							(int)minutes, (int)seconds);
				}
				this.setText(tipInfo);
			} else if (leftTime <= 0) {
				this.setText(R.string.wish_expired_tip);
			}
		}
		return false;
	}
}
