/*
 * Click handler for the menu button that shows the fragment's publish pop-up through
 * showPublishMenu.
 */
package com.galnovel.xiaozu;

import android.view.View;

class XiaoZuMenuListener implements View.OnClickListener
{
	final XiaoZuFragment fragment;
	
	XiaoZuMenuListener(XiaoZuFragment aFragment)
	{
		this.fragment = aFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.showPublishMenu();
	}
}
