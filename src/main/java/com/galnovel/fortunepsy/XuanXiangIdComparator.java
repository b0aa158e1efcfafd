/*
 * Sorts XuanXiangBean options by ascending xxId, e.g. ids 5 and 2 compare as 3, putting 2 first.
 */
package com.galnovel.fortunepsy;

import com.galnovel.fortunepsy.beans.XuanXiangBean;

import java.util.Comparator;

/**
 * 选项Id排序
 *
 */
class XuanXiangIdComparator implements Comparator<XuanXiangBean>{
	
	private final TiActivity activity;

	/**
	 * 构造方法
	 */
	XuanXiangIdComparator(TiActivity _activity){
		this.activity = _activity;
	}

	@Override
	public int compare(XuanXiangBean object1, XuanXiangBean object2) {
		return object1.xxId-object2.xxId; // 按照id从小到大排序
	}

}
