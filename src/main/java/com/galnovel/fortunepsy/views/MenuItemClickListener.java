/*
 * Turns a tap on an entry of PsyFragment's pop-up menu into an activity launch, choosing the
 * target from the integer stored under R.id.tag_one on the tapped view.
 */
package com.galnovel.fortunepsy.views;

import android.content.Intent;
import android.view.View;

import com.galnovel.fortunepsy.ChuanSongActivity;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.TiListActivity;
import com.galnovel.login.utils.LoginUtils;

class MenuItemClickListener  implements View.OnClickListener
{
    final PsyFragment fragment;
    
    MenuItemClickListener(PsyFragment fragment)
    {
    	super();
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) 
	{
		int tag = (Integer)v.getTag(R.id.tag_one);
		
		Intent intent = new Intent();
		// Tag 0 opens the list only when LoginUtils.checkLogined succeeds; otherwise the method
		// returns and no activity starts.
		if(tag == 0)
		{
			if(LoginUtils.checkLogined(fragment.getActivity()))
			{
				intent.setClass(fragment.getActivity(), TiListActivity.class);
				intent.putExtra("style", 5);
			}
			else
			{
				return;
			}
		}
		else if(tag == 1)
		{
			// Tags 1 and 2 need no login check.
			intent.putExtra("style", 0);
			
			intent.setClass(fragment.getActivity(), ChuanSongActivity.class);
		}
		else if(tag == 2)
		{
			intent.putExtra("style", 2);
			intent.setClass(fragment.getActivity(), TiListActivity.class);
		}
		
		fragment.startActivity(intent);
	}
    
}
