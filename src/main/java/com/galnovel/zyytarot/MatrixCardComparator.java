/*
 * Sorts CardBean objects by ascending card index.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.CardBean;

import java.util.Comparator;

/**
 * 排序规则
 *
 */
class MatrixCardComparator implements Comparator<CardBean> {
	MatrixCardComparator(TarotMatrixDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 按照数字从小到大排列
	 */
	@Override
	public int compare(CardBean object1, CardBean object2) {
		// Indices 2 and 5 give -3, so index 2 comes first; equal indices give 0.
		return object1.getCardIndex() - object2.getCardIndex();
	}

	final TarotMatrixDetailActivity activity;

}
