/*
 * Click handler for the YuLe tab; it needs no login, selects tab 0 and repaints the tabs.
 */
package com.galnovel.joy;

import android.view.View;

class JoyFragmentYuLeTabListener implements View.OnClickListener {
	final JoyFragment fragment;

	JoyFragmentYuLeTabListener(JoyFragment joyFragment) {
		this.fragment = joyFragment;
	}

	public void onClick(View v) {
        // 0 is the YuLe tab
        fragment.currentTab = 0;
        fragment.updateTabs(false);
	}
}
