/*
 * Click handler that calls InfoUtils.userInfoDetail with huatiItem.userId, only when
 * LoginUtils.checkLogined returns true; otherwise the click does nothing here.
 */
package com.galnovel.xiaozu;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.userinfo.InfoUtils;

class HuaTiDetailAuthorInfoListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailAuthorInfoListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (LoginUtils.checkLogined(activity)) 
		{
			InfoUtils.userInfoDetail(activity, activity.huatiItem.userId);					
		}
	}
}
