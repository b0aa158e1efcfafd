/*
 * Click handler that passes huatiItem.userId to InfoUtils.userInfoDetail, guarded by
 * LoginUtils.checkLogined so nothing happens without a logged-in user.
 */
package com.galnovel.xiaozu;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.userinfo.InfoUtils;

class HuaTiDetailAuthorListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailAuthorListener(HuaTiDetailActivity aActivity)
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
