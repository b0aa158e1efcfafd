/*
 * Click handler for the WoDe tab. A logged-in user is switched to the tab at once. Anyone else is
 * sent to LoginActivity for a result and stays on the current tab.
 */
package com.galnovel.joy;

import android.content.Intent;
import android.view.View;

import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;

class JoyFragmentWoDeTabListener implements View.OnClickListener{
	final JoyFragment fragment;

	JoyFragmentWoDeTabListener(JoyFragment joyFragment) {
		this.fragment = joyFragment;
	}

	@Override
	public void onClick(View v) {
		if (UserInfoUtils.isLogined()) {
            // 1 is the WoDe tab
            fragment.currentTab = 1;
            fragment.updateTabs(false);
		} else {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), LoginActivity.class);
            fragment.startActivityForResult(intent,
					1);
		}
	}
}
