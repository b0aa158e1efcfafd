/*
 * Click handler that calls sendReply only when LoginUtils.checkLogined confirms a logged-in user.
 */
package com.galnovel.xiaozu;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class HuaTiDetailLoginListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailLoginListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (LoginUtils.checkLogined(activity))
		{
			activity.sendReply();
		}
	}
}
