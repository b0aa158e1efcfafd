/*
 * Exercises PullToRefreshView by feeding it synthetic touch gestures. pullView builds the view in
 * code with a scrollable child and calls onFinishInflate itself. It also registers listeners that
 * append to the shared refreshed list. drag replays a down, ten moves and an up. The tests check
 * that a short pull fires nothing, that a long downward pull fires the header listener and
 * switches the header label, and that a long upward pull fires the footer listener.
 */
package com.galnovel.publicutils.views;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovel.publicutils.R;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
	/**
	 * Both listeners append here in call order, so toString reads "[header]" after one header
	 * refresh; JUnit builds a fresh instance, and so a fresh list, for each test.
	 */
	private final ArrayList<String> refreshed = new ArrayList<>();

	private PullToRefreshView pullView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshView view = new PullToRefreshView(activity);
		ScrollView content = new ScrollView(activity);
		content.addView(new TextView(activity));
		// LinearLayout params with zero height and weight 1 give the content the space that
		// remains in the layout.
		view.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Called directly because the view is built in code, not inflated, so the framework never
		// calls this hook.
		view.onFinishInflate();
		view.setOnHeaderRefreshListener(v -> refreshed.add("header"));
		view.setOnFooterRefreshListener(v -> refreshed.add("footer"));
		activity.setContentView(view);
		// Runs pending main-looper work so the view is laid out before the first gesture.
		ShadowLooper.idleMainLooper();
		return view;
	}

	/**
	 * Each move is distance / 10 in integer division, starting at y 400: 30 gives 3 px steps
	 * ending at 430, 600 gives 60 px steps ending at 1000, and -600 moves up to -200.
	 */
	private static void drag(PullToRefreshView view, int distance) {
		long now = SystemClock.uptimeMillis();
		int y = 400;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int step = 1; step <= 10; step++) {
			y += distance / 10;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, y, 0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesAndCompletes() {
		PullToRefreshView view = pullView();
		TextView headerText = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		// A 30 px pull should stay short of the refresh threshold, so nothing is recorded.
		drag(view, 30);
		assertEquals(0, refreshed.size());

		drag(view, 600);
		assertEquals("[header]", refreshed.toString());
		assertEquals(view.getResources().getString(R.string.pull_to_refresh_refreshing_label), headerText.getText().toString());
		// Completing the refresh puts the header back on the pull label.
		view.onHeaderRefreshComplete();
		assertEquals(view.getResources().getString(R.string.pull_to_refresh_pull_label), headerText.getText().toString());
	}

	@Test
	public void pullingUpAtTheEndLoadsMore() {
		PullToRefreshView view = pullView();
		// A negative distance drags upward; 600 px fires the footer listener alone.
		drag(view, -600);
		assertEquals("[footer]", refreshed.toString());
	}
}
