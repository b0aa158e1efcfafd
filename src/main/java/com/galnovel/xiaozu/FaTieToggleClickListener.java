/*
 * Click handler that validates the post and submits it, using the activity's canSubmit flag to
 * block repeated submits.
 */
package com.galnovel.xiaozu;

import android.view.View;

class FaTieToggleClickListener implements View.OnClickListener
{
	final FaTieActivity activity;
	
	FaTieToggleClickListener(FaTieActivity aActivity)
	{
		this.activity = aActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.canSubmit)
		{
			// The flag is cleared first and restored only when validation fails, so after a valid
			// submit any further clicks are ignored.
			activity.canSubmit = false;
			
			final boolean isValidated = activity.validateInput();
					
			if(!isValidated)
			{
				activity.canSubmit = true;
			}
			
			if (isValidated)
			{
				activity.submitPost();
			}
		}
	}
}
