/*
 * Click handler that closes the list activity by calling finish on it.
 */
package com.galnovel.xiaozu;

import android.view.View;

class HuaTiListCloseListener implements View.OnClickListener
{
	final HuaTiListActivity activity;
	
	HuaTiListCloseListener(HuaTiListActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
