/*
 * Behaves the same as GCFragmentDismissListener: when its popup closes, the GCFragment tab at the
 * captured position is set back to normal.
 */
package com.galnovel.qifu;

import android.widget.PopupWindow;

/**
 * pop dismiss监听器
 */
class GCFragmentDismissListenerAlt implements PopupWindow.OnDismissListener {

	private final int position;

	final GCFragment fragment;

	GCFragmentDismissListenerAlt(GCFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onDismiss() {
		fragment.setTabNormal(position);
	}
}
