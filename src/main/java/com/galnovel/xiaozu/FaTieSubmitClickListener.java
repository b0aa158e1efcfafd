/*
 * Click handler that opens the activity's group chooser through showFenZuChooser instead of
 * posting directly.
 */
package com.galnovel.xiaozu;

import android.view.View;

class FaTieSubmitClickListener implements View.OnClickListener
{
	final FaTieActivity activity;
	
	FaTieSubmitClickListener(FaTieActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.showFenZuChooser();
	}
}
