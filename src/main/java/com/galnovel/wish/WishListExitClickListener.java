/*
 * Click handler for leaving the wish list: it calls setResultAndFinish on the activity and then
 * finish.
 */
package com.galnovel.wish;

import android.view.View;

class WishListExitClickListener implements View.OnClickListener
{
	final WishListActivity activity;
	WishListExitClickListener(WishListActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v) 
	{
		activity.setResultAndFinish();
		activity.finish();
	}

}
