/*
 * Click handler that asks the owning WishListActivity to show its pop-up menu.
 */
package com.galnovel.wish;

import android.view.View;

class WishListActionClickListener implements View.OnClickListener
{
	final WishListActivity activity;
	WishListActionClickListener(WishListActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) 
	{
		activity.showPopMenu();
	}

}
