/*
 * Click handler for the post button that calls startPublish on the fragment.
 */
package com.galnovel.xiaozu;

import android.view.View;

class XiaoZuPostListener implements View.OnClickListener
{
	final XiaoZuFragment fragment;
	
	XiaoZuPostListener(final XiaoZuFragment aFragment)
	{
		this.fragment = aFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		fragment.startPublish();
	}
}
