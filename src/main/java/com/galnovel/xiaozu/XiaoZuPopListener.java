/*
 * Pop-up menu handler that starts publishing only for the entry at index 0, the sole item
 * showPublishMenu adds.
 */
package com.galnovel.xiaozu;

import android.view.View;

/**
 * 小组发帖菜单列表项点击事件处理器
 */
class XiaoZuPopListener implements View.OnClickListener
{
	final XiaoZuFragment fragment;
	
	XiaoZuPopListener(XiaoZuFragment aFragment)
	{
		this.fragment = aFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		/** 列表项的标签中保存了其索引值 */
		int index = (Integer) v.getTag(R.id.tag_one);
		
		if (index == 0) 
		{
			fragment.startPublish();
		}
	}
}
