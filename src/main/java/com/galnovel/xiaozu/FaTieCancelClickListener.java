/*
 * Click handler that passes the cancel action to the post-editing activity's saveAndExit.
 */
package com.galnovel.xiaozu;

import android.view.View;

class FaTieCancelClickListener implements View.OnClickListener
{
	final FaTieActivity activity;
	
	FaTieCancelClickListener(FaTieActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.saveAndExit();
	}
}
