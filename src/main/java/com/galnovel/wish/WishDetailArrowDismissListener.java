/*
 * Popup dismiss listener that plays the wish_arrow_rotate_back animation on the arrow view given
 * at construction. It loads the animation anew from the detail activity on each dismiss.
 */
package com.galnovel.wish;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

class WishDetailArrowDismissListener implements PopupWindow.OnDismissListener {
		final WishDetailActivity detailActivity;
		private final View arrowView;

		WishDetailArrowDismissListener(WishDetailActivity detailActivity,
				View v) {
			this.detailActivity = detailActivity;
			this.arrowView = v;
		}

		@Override
		public void onDismiss() {
			Animation animation = AnimationUtils.loadAnimation(detailActivity,
					R.anim.wish_arrow_rotate_back);
			arrowView.startAnimation(animation);
		}
	}
