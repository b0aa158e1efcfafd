/*
 * A list row view that, on finger release, shows the shared popup window just above the touch
 * point, tags it with this row's position and reports that position to the handler.
 */
package com.galnovel.joy.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galnovel.publicutils.views.PublicPopupWindow;

public class PingLunItemView extends LinearLayout {

	private Handler handler = null;
	private PublicPopupWindow popWindow = null;

	private int position = 0;

	public PublicPopupWindow getPingLunPopWindow() {
		return this.popWindow;
	}

	public PingLunItemView(Context context) {
		super(context);
	}

	public PingLunItemView(Context context, AttributeSet set) {
		super(context, set);
	}

	public void initPingLunPopWindow(PublicPopupWindow popWindow, Handler handler) {
		this.popWindow = popWindow;
		this.handler = handler;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, which becomes 15.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (popWindow != null) {
				popWindow.setWindowTag(position);
				// Measuring with unspecified sizes gives the popup's natural height before it has
				// ever been laid out.
				popWindow.getContentView().measure(0, 0);
				
				int popHeight = popWindow.getContentView()
						.getMeasuredHeight();
				int yoff = 0;
				int contentHeight = popWindow.getContentView().getHeight();
				// 弹窗显示在触摸点上方
				if (contentHeight == 0) {
					yoff = -(int) (popHeight + (this.getHeight() - event
							.getY()));
				} else {
					yoff = -(int) (this.getHeight() - event.getY()
							+ contentHeight);
				}
				popWindow.showAsDropDown(this, 0, yoff);
				if (handler != null) {
					// Sends what 0 with the row position as the object.
					handler.sendMessage(handler.obtainMessage(0, position));
				}
			}
		}
		// The event is still passed on, so normal clicks and pressed states keep working.
		return super.onTouchEvent(event);
	}
}
