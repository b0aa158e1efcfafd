/*
 * Click handler that, for a logged-in user, opens FaTieActivity with the list activity's item as
 * the "item" extra.
 */
package com.galnovel.xiaozu;

import android.content.Intent;
import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class HuaTiListPostListener implements View.OnClickListener
{
	final HuaTiListActivity activity;
	
	HuaTiListPostListener(final HuaTiListActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (LoginUtils.checkLogined(activity)) 
		{
			Intent intent = new Intent();
			intent.setClass(activity, FaTieActivity.class);
			intent.putExtra("item", activity.item);
			// The result returns to the list activity's onActivityResult under request code 5.
			activity.startActivityForResult(intent, 5);		
		}
	}
}
