/*
 * Retry click: when the loading view has a helper, it switches back to the loading UI and asks the
 * helper to load again; without a helper the click does nothing.
 */
package com.galnovel.wish;

import android.view.View;

class WishLoadingRetryListener implements View.OnClickListener
{
	final WishLoadingView loadingView;
	WishLoadingRetryListener(WishLoadingView loadingView)
	{
		this.loadingView = loadingView;
	}
	@Override
	public void onClick(View v) 
	{
		if(loadingView.helper != null)
		{
			loadingView.toLoadingUI();
			loadingView.helper.loadAction();
		}
	}
}
