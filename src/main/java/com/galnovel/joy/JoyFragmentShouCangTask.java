/*
 * Worker-thread job started by JoyFragment.initData. It passes the logged-in user's id and auth
 * code, the fragment's handler and a fresh ShouCangOldOsBean to JoyUtils.shouCangForOldOS.
 */
package com.galnovel.joy;

import com.galnovel.joy.beans.ShouCangOldOsBean;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.utils.UserInfoUtils;

class JoyFragmentShouCangTask implements Runnable {
	final JoyFragment fragment;

	JoyFragmentShouCangTask(JoyFragment joyFragment) {
		this.fragment = joyFragment;
	}

	@Override
	public void run() {
		JoyUtils.shouCangForOldOS(fragment.getActivity(),
				UserInfoUtils.sUserInfo
						.getUserId(),
				UserInfoUtils.sUserInfo
						.getAuthCode(), fragment.handler,
                new ShouCangOldOsBean());
	}
}
