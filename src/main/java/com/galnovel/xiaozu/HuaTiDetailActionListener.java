/*
 * Click handler that runs doAction on the activity's huatiItem, but only when
 * LoginUtils.checkLogined returns true.
 */
package com.galnovel.xiaozu;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class HuaTiDetailActionListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailActionListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (LoginUtils.checkLogined(activity))
		{
			activity.doAction(activity.huatiItem);
		}
	}
}
