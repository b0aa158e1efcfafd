/*
 * Click handler that ends its activity through finishWithResult rather than a plain finish.
 */
package com.galnovel.xiaozu;

import android.view.View;

class GengDuoXiaoZuClickListener implements View.OnClickListener
{
	final GengDuoXiaoZuActivity activity;
	
	GengDuoXiaoZuClickListener(final GengDuoXiaoZuActivity aActivity)
	{
		this.activity = aActivity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finishWithResult();
	}
}
