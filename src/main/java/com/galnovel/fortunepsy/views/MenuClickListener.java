/*
 * Forwards taps on the fragment's menu view to PsyFragment.showMenuHelper, which opens a
 * three-entry pop-up menu.
 */
package com.galnovel.fortunepsy.views;

import android.view.View;

class MenuClickListener implements View.OnClickListener
{
    final PsyFragment fragment;

    MenuClickListener(PsyFragment psyfragment)
    {
    	super();
        fragment = psyfragment;
    }

	@Override
	public void onClick(View v) 
	{
		fragment.showMenuHelper();
	}
   
}
