/*
 * Dispatches a click on an action view of XinWenActivity by the Integer stored under R.id.tag_one.
 * Value 0 calls shouCang for the current item once login is confirmed, 1 shares the item's
 * zongBiaoTi and id, and any other value does nothing.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicsocial.ShareItem;

class XinWenActionClickListener implements View.OnClickListener {
	final XinWenActivity activity;

	XinWenActionClickListener(XinWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each view using this listener must carry an Integer under tag_one, because a null tag
		// fails unboxing.
		int type = (Integer) v.getTag(R.id.tag_one);
		switch (type) {
		case 0:
			if (LoginUtils.checkLogined(activity)) {
				activity.shouCang(activity.item.id);
			}
			return;
		case 1:
			ShareItem share = new ShareItem(5);
			share.setTitle(activity.item.zongBiaoTi);
			share.setContent(activity.item.zongBiaoTi);
			share.setContentid(activity.item.id);
			activity.share(share);
			return;
		}
	}

}
