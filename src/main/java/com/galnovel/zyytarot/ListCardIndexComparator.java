/*
 * Sorts CardBean lists by card index; it keeps the list activity but never uses it when comparing.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.CardBean;

import java.util.Comparator;

/**
 * Orders cards by ascending card index using subtraction, which holds while indexes stay small.
 */
class ListCardIndexComparator implements Comparator<CardBean> {

	final TartorListActivity activity ;
	ListCardIndexComparator(TartorListActivity activity){
		this.activity = activity ;
	}
	
	public int compare(CardBean lhs, CardBean rhs) {
		// Example: indexes 3 and 7 give -4, so card 3 sorts first.
		return (lhs.getCardIndex() - rhs.getCardIndex());
	}

}
