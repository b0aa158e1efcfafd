/*
 * Orders DaAnBean objects by ascending maxFen, so a sort puts the smallest maxFen first.
 */
package com.galnovel.fortunepsy;

import com.galnovel.fortunepsy.beans.DaAnBean;

import java.util.Comparator;

class DaAnScoreComparator implements Comparator<DaAnBean> {
	
	private final TiActivity activity;
	
	DaAnScoreComparator(TiActivity a) {
		this.activity = a;
	}

	@Override
	public int compare(DaAnBean object1, DaAnBean object2) {
		// Negative when object1 has the smaller maxFen, e.g. 3 against 7 gives -4.
		return object1.maxFen - object2.maxFen;
	}
	
}
