/*
 * Sorts ZiTiBean entries by ascending zitiId, e.g. 4 against 9 returns -5, so 4 comes first.
 */
package com.galnovel.fortunepsy;

import com.galnovel.fortunepsy.beans.ZiTiBean;

import java.util.Comparator;

/**
 * 子题Id排序
 *
 */
class ZiTiIdComparator implements Comparator<ZiTiBean>{
	
	private final TiActivity activity;

	/**
	 * 构造方法
	 */
	ZiTiIdComparator(TiActivity _activity){
		this.activity = _activity;
	}

	@Override
	public int compare(ZiTiBean object1, ZiTiBean object2) {
		return object1.zitiId-object2.zitiId; // 按照id从小到大排序
	}

}
