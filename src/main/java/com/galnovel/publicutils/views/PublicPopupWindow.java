/*
 * Popup window with a transparent background that closes on outside touches and carries caller
 * data: the item listener, a menu kind and an int tag that a caller sets and reads back.
 * setMenuItems wires each given view to a click listener built with this window.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class PublicPopupWindow extends PopupWindow {

	PublicPopupWindowItemListener itemListener = null;
	int menuKind = 0;
	private int windowTag=0;
	

	public PublicPopupWindow(Context context, PublicPopupWindowItemListener listener, int menuKind) {
		super(context);
		itemListener = listener;
		setOutsideTouchable(true);
		setFocusable(true);
		this.menuKind = menuKind;

		// Color 0 is fully transparent in ARGB.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

	}

	public int getWindowTag() {
		return windowTag;
	}


	public void setWindowTag(int tag) {
		this.windowTag = tag;
	}

	/**
	 * Attaches a click listener bound to this window to each of the given views.
	 * */

	public void setMenuItems(View... views) {
		for (int i = 0; i < views.length; i++) {
			views[i].setOnClickListener(new PopupItemClickListener(this));
		}
	}

}
