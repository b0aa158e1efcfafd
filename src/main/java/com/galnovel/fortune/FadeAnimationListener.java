/*
 * Once the result's animation ends, marks DuXinShuActivity as finished and makes its button
 * clickable again with the zailaiyici text. Start and repeat events are ignored.
 */
package com.galnovel.fortune;

import android.view.animation.Animation;

/**
 * The result's fade has ended: the reading is finished and the button, blocked during the reveal,
 * offers another round.
 */
class FadeAnimationListener implements Animation.AnimationListener {
	final DuXinShuActivity activity;

	FadeAnimationListener(DuXinShuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finished = true;
		activity.beginAgainView.setClickable(true);
		activity.beginAgainView.setText(R.string.zailaiyici);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
