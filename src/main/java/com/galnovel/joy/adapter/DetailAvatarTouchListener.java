/*
 * Forwards a finger-lift on a comment row's like area to the adapter's handler as message 7, with
 * the touched view's plain tag as payload.
 */
package com.galnovel.joy.adapter;

import android.view.MotionEvent;
import android.view.View;

class DetailAvatarTouchListener implements View.OnTouchListener
{
	final JoyDetailListAdapter adapter;
	DetailAvatarTouchListener(JoyDetailListAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if(adapter.handler!=null)
			{
				adapter.handler.sendMessage(adapter.handler.obtainMessage(7,view.getTag()));
			}
		}
		// Returning true consumes every touch event, so the view's own click handling never runs.
		return true;
	}
}
