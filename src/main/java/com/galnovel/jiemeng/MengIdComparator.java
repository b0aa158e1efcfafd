/*
 * Orders MengBean items by ascending id by subtracting the ids; ZiLeiItemsActivity.updateList uses
 * it to sort the shown list.
 */
package com.galnovel.jiemeng;

import com.galnovel.jiemeng.beans.MengBean;

import java.util.Comparator;

class MengIdComparator implements Comparator<MengBean> {
	final ZiLeiItemsActivity activity;

	MengIdComparator(ZiLeiItemsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(MengBean lhs, MengBean rhs) {
		return lhs.getId() - rhs.getId();
	}
	
}
