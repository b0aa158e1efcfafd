/*
 * Click handler for the second top tab: it switches to that tab when a user is logged in, and
 * otherwise starts LoginActivity.
 */
package com.galnovel.xiaozu;

import android.content.Intent;
import android.view.View;

import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;

class WoDeTabListener implements View.OnClickListener
{
	final XiaoZuFragment fragment;
	
	WoDeTabListener(XiaoZuFragment aFragment)
	{
		this.fragment = aFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		if (UserInfoUtils.isLogined()) 
		{
			fragment.tabMode = 1;
			XiaoZuFragment.changeTab(fragment, false);
		} 
		else 
		{
			Intent intent = new Intent();

			intent.setClass(fragment.getActivity(), LoginActivity.class);
			// Started from the fragment with request code 1, so the login result goes to the
			// fragment and no tab switch happens here.
			fragment.startActivityForResult(intent, 1);
		}
	}
}
