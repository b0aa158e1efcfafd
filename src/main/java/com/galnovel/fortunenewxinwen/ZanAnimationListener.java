/*
 * Listens to one item's "+1" animation and clears the item's addZan flag when it ends. Start and
 * repeat events do nothing.
 */
package com.galnovel.fortunenewxinwen;

import android.view.animation.Animation;

/**
 * The "+1" of a new like plays once: when it ends the item's flag is cleared, so the next bind hides it.
 */
class ZanAnimationListener implements Animation.AnimationListener {
	final XWPingLunListAdapter adapter;

	private final XWPingLunItemBean item;

	ZanAnimationListener(XWPingLunListAdapter adapter, XWPingLunItemBean item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the item's flag changes here; the adapter is not notified.
		item.setAddZan(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
