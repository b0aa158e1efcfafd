/*
 * Applies a pop-menu choice as the list filter; choosing the item that is already active does
 * nothing.
 */
package com.galnovel.wish;

import android.view.View;

class WishListFilterSelectListener implements PopMenu.OnItemSelectedListener
{
	final WishListActivity activity;
	WishListFilterSelectListener(WishListActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void selected(View view, PopMenu.Item item, int position) 
	{
		if(activity.listType != item.id)
		{
			// listType is assigned first so that updateTitle and reLoad both see the new value.
			activity.listType = item.id;
			activity.updateTitle();
			activity.wishListView.reLoad(activity.listType, activity.oneUserId,activity.fromMsg);
		}
	}

}
