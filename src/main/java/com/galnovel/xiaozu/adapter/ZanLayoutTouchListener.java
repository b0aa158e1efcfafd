/*
 * Turns a finger lift on the view it is attached to into a handler message whose object is that
 * view's tag.
 */
package com.galnovel.xiaozu.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * On finger-up, posts message 7 to the adapter's handler, carrying the touched view's tag.
 * Returning true consumes every touch event, so the view gets no click or long-click.
 */
class ZanLayoutTouchListener implements View.OnTouchListener {
	final HuaTiDetailListAdapter listAdapter;
	ZanLayoutTouchListener(HuaTiDetailListAdapter adapter) {
		this.listAdapter = adapter;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP is checked, so a touch that slides off the view still sends the message
		// when the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_UP) {
        	// With a null handler the touch is still consumed, but no message is sent.
        	if (listAdapter.handler != null) {
        		listAdapter.handler.sendMessage(listAdapter.handler.obtainMessage(
            			7,v.getTag()));
        	}
        }
		return true;
	}
	
}
