/*
 * Click handler that sets the fragment's tabMode to 0, the first top tab, and redraws through
 * changeTab.
 */
package com.galnovel.xiaozu;

import android.view.View;

class QuanBuTabListener implements View.OnClickListener
{
	final XiaoZuFragment fragment;
	
	QuanBuTabListener(XiaoZuFragment aFragment)
	{
		this.fragment = aFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.tabMode = 0;

        XiaoZuFragment.changeTab(fragment, false);
	}
}
