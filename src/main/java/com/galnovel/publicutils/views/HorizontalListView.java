/*
 * Lays out every adapter item side by side in one row and scrolls the row horizontally by drag or
 * fling. Gesture callbacks only move the target offset nextX and request a layout. onLayout
 * rebuilds children when the data has changed, clamps nextX to 0..maxX, places children starting
 * at -currentX and, while a fling runs, posts another layout pass. The view hands itself to a data
 * observer and a touch listener.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 描述：横向滚动的列表，子项依次从左到右排列，可拖动和快速滑动
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	/**
	 * Set when children must be rebuilt from the adapter on the next onLayout; onLayout clears it
	 * before rebuilding.
	 */
	boolean dataChanged = false;
	boolean dataNotified = false;
	GestureDetector gestureDetector;
	private ListAdapter adapter;
	private final Scroller scroller;
	private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
	/**
	 * currentX is the offset applied at the last layout, nextX the requested offset, and maxX the
	 * largest offset allowed (content width minus view width, never below 0).
	 */
	private int currentX = 0;
	private int nextX = 0;
	private int maxX = 0;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so the offset grows and the
				// items move left with the finger.
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has negative velocity but must
				// increase the offset; the fling stays within 0..maxX.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}
		});
		setOnTouchListener(new HorizontalListTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		// Removing children and zeroing both offsets makes a new adapter start at the left edge.
		resetList();
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 描述：停止滑动
	 */
	void clearState() {
		scroller.forceFinished(true);
	}

	/**
	 * 描述：移除所有子项并回到开头
	 */
	void resetList() {
		removeAllViewsInLayout();
		currentX = 0;
		nextX = 0;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		int height = bottom - top;
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView makes every item a new view; an item with no layout
				// params gets wrap-content width and full height.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// Width is measured unbounded so each item takes its natural width; height is
				// forced to the view's own height.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: three items 120 wide in a 300 wide view give 360 - 300 = 60; content narrower
		// than the view gives 0.
		maxX = Math.max(0, contentWidth - (right - left));
		// While a fling is running, the scroller's position replaces any offset set by dragging.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		nextX = Math.max(0, Math.min(nextX, maxX));
		currentX = nextX;
		int childLeft = -currentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		// Posting another layout pass keeps the fling moving until the scroller reports it has
		// finished.
		if (!scroller.isFinished()) {
			post(new HorizontalListLayoutRunnable(this));
		}
	}
}
