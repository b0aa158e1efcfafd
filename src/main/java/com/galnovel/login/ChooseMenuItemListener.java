/*
 * Records a menu choice on the bound UserInfoBean and refreshes the adapter's list. isChange is
 * set only when the picked index differs from the stored one. Picking the current item again never
 * raises the flag, and this code never clears it either.
 */
package com.galnovel.login;

import com.galnovel.login.beans.UserInfoBean;
import com.galnovel.publicutils.views.ChooseMenu;

/**
 * @ClassName: ChooseMenuItemListener
 * @Description: Menu item click listener for select view
 */
class ChooseMenuItemListener implements ChooseMenu.ChooseMenuListener {

	final UserInfoListAdapter.ItemClickListener adapterHolder;
	private final UserInfoBean bean;

	ChooseMenuItemListener(UserInfoListAdapter.ItemClickListener adapterHolder, UserInfoBean bean) {
		this.adapterHolder = adapterHolder;
		this.bean = bean;
	}

	@Override
	public void itemClick(int index, Object object) {
		if(bean.selectedIndex != index){
			bean.isChange = true;
		}
		bean.selectedIndex = index;
		adapterHolder.adapter.updateItems();
	}
}
