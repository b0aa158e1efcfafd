/*
 * ListView that, on each touch-down over a row, picks a selector drawable matching that row's
 * place in the list, so the press highlight follows rounded list corners.
 */
package com.galnovel.fortune.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.galnovel.fortune.R;

public class CornerListView extends ListView {
	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attr, int param) {
		super(context, attr, param);
	}

	public CornerListView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int pos = pointToPosition(x, y); // 根据如果触摸点定位显示position
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches outside any row give INVALID_POSITION and keep the previous selector. The
			// interception decision itself is left to ListView.
			if (pos != INVALID_POSITION) {
				if (pos == 0) {
					// With a single item, position 0 is both first and last, so the fully rounded
					// selector is used.
					if (pos == getAdapter().getCount() - 1) {
						setSelector(R.drawable.round_seletedbg); // 一条的情况
					} else {
						setSelector(R.drawable.round_top_seletedbg); // 顶部显示
					}
				} else {
					if (pos == getAdapter().getCount() - 1) {
						setSelector(R.drawable.round_bottom_seletedbg); // 最后底部的情况
					} else {
						setSelector(R.drawable.shape_seletedbg); // 中间其余情况
					}

				}
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
