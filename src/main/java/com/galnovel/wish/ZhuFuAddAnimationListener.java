/*
 * Calls bindItems on the detail activity to redraw its items once the attached animation ends;
 * start and repeat do nothing.
 */
package com.galnovel.wish;

import android.view.animation.Animation;

/**
 * The end of a blessing's "+1" animation: the planet buttons are drawn again from the counts just
 * raised, which also hides the "+1" tips.
 */
class ZhuFuAddAnimationListener implements Animation.AnimationListener {
	final WishDetailActivity detailActivity;

	ZhuFuAddAnimationListener(WishDetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Called once when the animation ends, so a repeating animation rebinds only after its
		// final pass.
		detailActivity.bindItems();
	}
}
