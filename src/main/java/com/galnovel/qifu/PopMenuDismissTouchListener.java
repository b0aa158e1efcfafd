/*
 * Closes the pop menu on any touch of the view it is attached to.
 */
package com.galnovel.qifu;

import android.view.MotionEvent;
import android.view.View;

class PopMenuDismissTouchListener implements android.view.View.OnTouchListener {
	
	final QiFuPopMenu popMenu;
	
	PopMenuDismissTouchListener(QiFuPopMenu popMenu) {
		this.popMenu = popMenu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popMenu.dismiss();
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
