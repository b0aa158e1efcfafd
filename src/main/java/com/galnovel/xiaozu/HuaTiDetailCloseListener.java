/*
 * Click handler that closes the detail activity by calling finish on it.
 */
package com.galnovel.xiaozu;

import android.view.View;

class HuaTiDetailCloseListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailCloseListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
