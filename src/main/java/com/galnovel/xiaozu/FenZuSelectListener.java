/*
 * Click handler for a row in the group chooser: stores the chosen group, closes the dialog and
 * refreshes the title bar.
 */
package com.galnovel.xiaozu;

import android.view.View;

import com.galnovel.xiaozu.utils.XiaoZuUtils;

class FenZuSelectListener implements View.OnClickListener {
	final FaTieActivity.FenZuAdapter popup;
	
	FenZuSelectListener(FaTieActivity.FenZuAdapter aPopup)
	{
		this.popup = aPopup;
	}
	
	@Override
	public void onClick(View v)
	{
		// The row's tag_one holds its index into XiaoZuUtils.sFenZuItems.
		int index = (Integer) v.getTag(R.id.tag_one);
		
		popup.activity.selectedFenZu = XiaoZuUtils.sFenZuItems.get(index);
		popup.activity.fenZuDialog.dismiss();
		popup.activity.initTitleBar();
	}
}
