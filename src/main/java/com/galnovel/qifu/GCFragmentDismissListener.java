/*
 * Popup dismiss listener that returns the GCFragment tab at the captured position to its normal
 * state when the popup closes.
 */
package com.galnovel.qifu;

import android.widget.PopupWindow;

/**
 * pop dismiss监听器
 */
class GCFragmentDismissListener implements PopupWindow.OnDismissListener {

	private final int position;

	final GCFragment fragment;

	GCFragmentDismissListener(GCFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onDismiss() {
		fragment.setTabNormal(position);
	}
}
