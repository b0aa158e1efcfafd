/*
 * Reads the menu title stored under tag_one on the clicked view and asks the owning activity to
 * show that page. The tag must be a String or the cast throws.
 */
package com.galnovel.fortune;

import android.view.View;

/**
 * 菜单位置
 */
class JiuXingItemTagClickListener implements View.OnClickListener {
	final JiuXingActivity.MuluAdapter handler;

	JiuXingItemTagClickListener(JiuXingActivity.MuluAdapter handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		String muluTitle = (String) v.getTag(R.id.tag_one);
		handler.activity.showPage(muluTitle);
	}
}
