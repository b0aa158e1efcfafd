/*
 * Animation listener that acts only when an animation ends: it writes the sum of two stored
 * numbers into one text view and hides a second view.
 */
package com.galnovel.reward;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class RewardAnimationEndListener implements Animation.AnimationListener {
	private final TextView targetView;
	private final int firstValue;
	private final int secondValue;
	private final TextView hideView;
	RewardAnimationEndListener(TextView targetView, int firstValue, int secondValue, TextView hideView) {
		this.targetView = targetView;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.hideView = hideView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The sum is formed at the end, e.g. 10 and 40 show as "50"; INVISIBLE keeps the hidden
		// view's space in the layout.
		targetView.setText(String.valueOf(firstValue + secondValue));
        hideView.setVisibility(View.INVISIBLE);
	}

}
