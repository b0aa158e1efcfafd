/*
 * When the popup closes, plays the wish_arrow_rotate_back animation on the stored arrow view; the
 * activity is used only as the Context for loading that animation resource.
 */
package com.galnovel.wish;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

class ArrowRotateDismissListener implements PopupWindow.OnDismissListener
{
	private final View arrowView;
	final WishListActivity activity;
	ArrowRotateDismissListener(WishListActivity activity,View arrowView)
	{
		this.activity = activity;
		this.arrowView = arrowView;
	}
	@Override
	public void onDismiss() 
	{
		Animation arrowAnimation = AnimationUtils.loadAnimation(activity, R.anim.wish_arrow_rotate_back);
		arrowView.startAnimation(arrowAnimation);
	}
}
