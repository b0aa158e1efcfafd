/*
 * Each tag view carries its page key under R.id.tag_one. A tap reads that key and asks the
 * activity, reached through the adapter, to show that page.
 */
package com.galnovel.fortune;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 标签点击监听
 */
class QiZhiTagClickListener implements OnClickListener {
	final QiZhiActivity.MenuAdapter helper;
	
	QiZhiTagClickListener(QiZhiActivity.MenuAdapter helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		// 当前页面
		String page = (String) v.getTag(R.id.tag_one);
		// The tag is cast to String, and a view with no tag passes null to showPage.
		helper.activity.showPage(page);
	}

}
