/*
 * Forwards a touch release on a view to the adapter's handler as a ZAN_TAG message carrying that
 * view's tag. Nothing is sent when the adapter has no handler.
 */
package com.galnovel.fortunenewxinwen;

import android.view.MotionEvent;
import android.view.View;

class PingLunTouchListener implements View.OnTouchListener {
	final XWPingLunListAdapter adapter;

	PingLunTouchListener(XWPingLunListAdapter xwPingLunListAdapter) {
		adapter = xwPingLunListAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (adapter.handler != null) {
				adapter.handler.sendMessage(adapter.handler.obtainMessage(
						XinWenUtils.ZAN_TAG, v.getTag()));
			}
		}
		// Returning true consumes every touch event, so the view's own click handling never runs.
		return true;
	}

}
