/*
 * Orders LevelItemBean objects by ascending id for sorting; the stored activity reference is never
 * read by compare.
 */
package com.galnovel.wealth;

import java.util.Comparator;

class LevelItemIdComparator implements Comparator<LevelItemBean> {
	final PointsActivity activity;
	
	LevelItemIdComparator(final PointsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(LevelItemBean levelItemBean1, LevelItemBean levelItemBean2) {
		return levelItemBean1.id - levelItemBean2.id;
	}

}
