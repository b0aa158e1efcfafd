/*
 * Clears the item's add-like flag when the animation ends and asks the adapter to rebind its list.
 */
package com.galnovel.xiaozu.adapter;

import android.view.animation.Animation;

import com.galnovel.xiaozu.beans.PingLunItemBean;

/**
 * The "+1" on a liked comment plays once: when it ends the item's flag is cleared and the list
 * rebinds, which hides the tip.
 */
class ZanAddAnimationListener implements Animation.AnimationListener {
	final HuaTiDetailListAdapter listAdapter;
	private final PingLunItemBean item;

	ZanAddAnimationListener(HuaTiDetailListAdapter adapter, PingLunItemBean item) {
		this.listAdapter = adapter;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag is cleared before the notify call so the rebind already sees it as false.
		item.setAddZan(false);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
