/*
 * Click handler that shows the detail activity's top menu through showTopMenu.
 */
package com.galnovel.xiaozu;

import android.view.View;

class HuaTiDetailClickListener implements View.OnClickListener
{
	final HuaTiDetailActivity activity;
	
	HuaTiDetailClickListener(HuaTiDetailActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showTopMenu();
	}
}
