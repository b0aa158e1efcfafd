/*
 * Comparator that orders divine beans by ascending index.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.DivineBean;

import java.util.Comparator;

class DivineIndexComparator implements Comparator<DivineBean> {

	final TartorListActivity activity ;
	DivineIndexComparator(TartorListActivity activity){
		this.activity = activity ;
	}
	
	public int compare(DivineBean lhs, DivineBean rhs) {
		// The sign of the difference decides order; e.g. indexes 2 and 5 give -3, so 2 sorts
		// first.
		return (lhs.getIndex() - rhs.getIndex());
	}

}
