package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galnovel.publicutils.views.PublicPopupWindow;

/**
 * Desc	 	: 评论列表的一行。手指抬起时在触摸点上方弹出评论菜单，并把这一行的位置发给 handler（what 0）
 */
public class PingLunItemView extends LinearLayout {
	private PublicPopupWindow popWindow = null;
	private Handler handler = null;
	private int position = 0;

	public PingLunItemView(Context context) {
		super(context);
	}

	public PingLunItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initPingLunPopWindow(PublicPopupWindow popWindow, Handler handler) {
		this.popWindow = popWindow;
		this.handler = handler;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && popWindow != null) {
			popWindow.setWindowTag(position);
			// 未显示过的菜单高度为0，先量出它的高度
			popWindow.getContentView().measure(0, 0);
			int popHeight = popWindow.getContentView().getMeasuredHeight();
			popWindow.showAsDropDown(this, 0, -(int) (popHeight + getHeight() - event.getY()));
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0, position));
			}
		}
		return super.onTouchEvent(event);
	}
}
